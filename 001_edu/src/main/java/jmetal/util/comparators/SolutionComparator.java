/*
 * Tests two solutions for sameness rather than order: compare returns 0 when their decision-space
 * distance is under EPSILON and -1 otherwise, so it never returns 1.
 */
package jmetal.util.comparators;

import java.util.Comparator;

import jmetal.core.Solution;
import jmetal.util.Configuration;
import jmetal.util.Distance;
import jmetal.util.JMException;

public class SolutionComparator implements Comparator {
    private static final double EPSILON = 0.0000000001;
    public int compare(Object o1, Object o2){
        Solution solution1 = (Solution) o1;
        Solution solution2 = (Solution) o2;
        
        // Differing variable counts give -1 before any distance is computed; if either side has no
        // decision variables this check is skipped.
        if(solution1.getDecisionVariables() != null && solution2.getDecisionVariables() != null )
            
            if(solution1.numberOfVariables() != solution2.numberOfVariables() )
                return -1;
        
        try {
            Distance distance = new Distance();
            double dist = distance.distanceBetweenSolutions(solution1, solution2);
            if (dist < EPSILON)
               return 0;
            else
                return -1;
        } 
        catch (JMException e) {
            Configuration.logger_.severe("SolutionComparator.compare: JMException ");
            return -1;
        }
        
    }

}

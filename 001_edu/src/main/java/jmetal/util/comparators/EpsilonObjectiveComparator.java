package jmetal.util.comparators;

import java.util.Comparator;

import jmetal.core.Solution;

/**
 * This class implements a <code>Comparator</code> (a method for comparing
 * <code>Solution</code> objects) based on a single objective relaxed by
 * an epsilon factor
 */

public class EpsilonObjectiveComparator implements Comparator {
    
  /**
   * Index of the single objective read from each Solution.
   */
  private int objective_;
  private double eta_; 
    
  /**
   * Constructor.
   * Creates a new instance of EpsilonObjectiveComparator.
   */
  public EpsilonObjectiveComparator(int nObj, double eta){
      objective_ = nObj;
      eta_ = eta;
  } // EpsilonObjectiveComparator
    
    
  /**
   * Compares two solutions.
   * @param object1 Object representing the first <code>Solution</code>.
   * @param object2 Object representing the second <code>Solution</code>.
   * @return -1, or 0, or 1 if solution1 dominates solution2 based in the epsilon objective, both are non-dominated, or solution1
   *         is dominated by solution2, respectively.
   */
  public int compare(Object object1, Object object2) {
    // A null sorts after any solution. Two nulls also give 1.
    if (object1==null)
      return 1;
    else if (object2 == null)
      return -1;
      
      
    double objetive1 = ((Solution)object1).getObjective(objective_);
    double objetive2 = ((Solution)object2).getObjective(objective_);
    // Only the first argument is relaxed. With eta 1, 20 against 10 gives 20/2 = 10, so the result
    // is 0. Swapped, 10/2 = 5 against 20 gives -1.
    if (objetive1/(1+eta_) < objetive2)
      return -1;
    else if (objetive1/(1+eta_) > objetive2)
      return 1;
    else return 0;
  } // compare
} // EpsilonObjectiveComparator

package jmetal.util.comparators;

import jmetal.core.Solution;

/**
 * This class implements a <code>Comparator</code> (a method for comparing
 * <code>Solution</code> objects) based on the overall constraint violation.
 */
public class OverallConstraintViolationComparator implements IConstraintViolationComparator
{
	/**
	 * Compares the double field Overall Constraint Violation Degree. 
	 * @return -1, or 0, or 1 if o1 is less than, equal, or greater than o2, 
	 * respectively.
	 */
	public int compare(Object o1, Object o2){
		double overall1 = ((Solution)o1).getOverallConstraintViolation();
		double overall2 = ((Solution)o2).getOverallConstraintViolation();

		// Violation is zero or negative, and closer to zero is better: -1 sorts before -3.
		if ((overall1 < 0) && (overall2 < 0)){
			if (overall1 > overall2){
				return -1;
			} else if (overall2 > overall1){ 
				return 1;
			} else {
				return 0;
			}
		}
		else if ((overall1 == 0) && (overall2 < 0)){
			// A solution with zero violation beats one with negative violation.
			return -1;
		}
		else if ((overall1 < 0) && (overall2 == 0)){
			return 1;
		}
		else {
			// Both zero, or either value positive, counts as a tie.
			return 0;
		}
	} // compare

	@Override
	public boolean needToCompare(Solution s1, Solution s2)
	{
		// Only a pair with at least one negative violation can be ordered by compare.
		boolean needToCompare = s1.getOverallConstraintViolation() < 0 ||
				s2.getOverallConstraintViolation() < 0;
		return needToCompare;
	}
} // OverallConstraintViolationComparator

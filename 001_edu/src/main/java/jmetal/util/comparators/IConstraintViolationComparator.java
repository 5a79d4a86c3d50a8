/*
 * Comparator for solutions that also reports whether two solutions need a constraint comparison at
 * all.
 */
package jmetal.util.comparators;

import java.util.Comparator;

import jmetal.core.Solution;

public interface IConstraintViolationComparator extends Comparator
{
	public int compare(Object object1, Object object2);	
	public boolean needToCompare(Solution s1, Solution s2);
}

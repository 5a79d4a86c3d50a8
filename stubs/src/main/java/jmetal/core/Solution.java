// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.core;

import java.io.Serializable;

/**
 * A candidate solution: its decision variables, made by the problem's solution type, and its
 * objective values.
 */
public class Solution implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double[] decisionVariables_;
	private final double[] objectives_;
	private double overallConstraintViolation_;

	public Solution(Problem problem) {
		decisionVariables_ = problem.solutionType_.createVariables();
		objectives_ = new double[problem.getNumberOfObjectives()];
	}

	public double getObjective(int i) {
		return objectives_[i];
	}

	public void setObjective(int i, double value) {
		objectives_[i] = value;
	}

	/**
	 * The variables themselves, not a copy.
	 */
	public double[] getDecisionVariables() {
		return decisionVariables_;
	}

	public int numberOfVariables() {
		return decisionVariables_.length;
	}

	public double getOverallConstraintViolation() {
		return overallConstraintViolation_;
	}
}

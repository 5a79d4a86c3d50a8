// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.core;

import java.io.Serializable;

import jmetal.util.JMException;

/**
 * A problem: its variables with their limits, its objectives and the type of its solutions.
 */
public abstract class Problem implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int numberOfVariables_;
	protected int numberOfObjectives_;
	protected int numberOfConstraints_;
	protected String problemName_;
	protected double[] upperLimit_;
	protected double[] lowerLimit_;
	protected SolutionType solutionType_;

	/**
	 * Computes the objectives of the solution and stores them in it.
	 */
	public abstract void evaluate(Solution solution) throws JMException;

	public int getNumberOfVariables() {
		return numberOfVariables_;
	}

	public int getNumberOfObjectives() {
		return numberOfObjectives_;
	}

	public double getLowerLimit(int i) {
		return lowerLimit_[i];
	}

	public double getUpperLimit(int i) {
		return upperLimit_[i];
	}
}

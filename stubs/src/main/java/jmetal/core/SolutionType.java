// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.core;

import java.io.Serializable;

/**
 * Creates the decision variables of a new solution of a problem.
 */
public abstract class SolutionType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected final Problem problem_;

	public SolutionType(Problem problem) {
		problem_ = problem;
	}

	public abstract double[] createVariables();
}

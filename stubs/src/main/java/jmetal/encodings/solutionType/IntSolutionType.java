// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.encodings.solutionType;

import java.util.Random;

import jmetal.core.Problem;
import jmetal.core.SolutionType;

/**
 * Integer variables, each drawn at random within the problem's limits, both included.
 */
public class IntSolutionType extends SolutionType {
	private static final long serialVersionUID = 1L;
	private static final Random random = new Random();

	public IntSolutionType(Problem problem) {
		super(problem);
	}

	@Override
	public double[] createVariables() {
		double[] variables = new double[problem_.getNumberOfVariables()];
		for (int i = 0; i < variables.length; i++) {
			int lower = (int) problem_.getLowerLimit(i);
			int upper = (int) problem_.getUpperLimit(i);
			variables[i] = lower + random.nextInt(upper - lower + 1);
		}
		return variables;
	}
}

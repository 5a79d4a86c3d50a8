// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.util;

import jmetal.core.Solution;

public class Distance {

	/**
	 * Euclidean distance between the decision variables of two solutions.
	 */
	public double distanceBetweenSolutions(Solution solutionI, Solution solutionJ) throws JMException {
		double[] variablesI = solutionI.getDecisionVariables();
		double[] variablesJ = solutionJ.getDecisionVariables();
		double distance = 0.0;
		for (int i = 0; i < variablesI.length; i++)
			distance += (variablesI[i] - variablesJ[i]) * (variablesI[i] - variablesJ[i]);
		return Math.sqrt(distance);
	}
}

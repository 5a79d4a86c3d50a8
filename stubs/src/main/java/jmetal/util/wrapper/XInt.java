// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.util.wrapper;

import jmetal.core.Solution;

/**
 * Reads and writes the decision variables of a solution as integers.
 */
public class XInt {
	private final Solution solution_;

	public XInt(Solution solution) {
		solution_ = solution;
	}

	public int getValue(int index) {
		return (int) solution_.getDecisionVariables()[index];
	}

	public void setValue(int index, int value) {
		solution_.getDecisionVariables()[index] = value;
	}
}

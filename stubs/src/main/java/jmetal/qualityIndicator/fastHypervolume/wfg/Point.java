// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.qualityIndicator.fastHypervolume.wfg;

/**
 * A point in objective space.
 */
public class Point {
	double[] objectives_;

	public int getNumberOfObjectives() {
		return objectives_.length;
	}
}

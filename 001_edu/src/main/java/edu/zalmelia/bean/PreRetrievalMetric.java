/*
 * Groups the metrics scored from the query and corpus without searching. It only forwards both
 * flags.
 */
package edu.zalmelia.bean;

public class PreRetrievalMetric extends MetricBase {

	public PreRetrievalMetric(boolean invertScore, boolean normalize) {
		super(invertScore, normalize);
	}

}

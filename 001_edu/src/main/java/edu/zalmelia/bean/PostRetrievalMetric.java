/*
 * Groups the metrics that search the index before scoring. It only forwards both flags.
 */
package edu.zalmelia.bean;

public class PostRetrievalMetric extends MetricBase{

	public PostRetrievalMetric(boolean invertScore, boolean normalize) {
		super(invertScore, normalize);
	}

}

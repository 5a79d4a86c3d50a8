/*
 * Pre-retrieval metric named "AvgPMI" that returns PreRetrievalHelper.getAvgPMI for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class AvgPMIMetric extends PreRetrievalMetric {

	public AvgPMIMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("AvgPMI");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// With invertScore set, a helper value of 4.0 is returned as 0.25, and 0.0 is returned as
		// Infinity.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getAvgPMI(query, lucene.getCorpus());
		else
			m = PreRetrievalHelper.getAvgPMI(query, lucene.getCorpus());
		return m;
	}

}

/*
 * Pre-retrieval metric named "AvgSCQ" that returns PreRetrievalHelper.getAvgSCQ for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class AvgSCQMetric extends PreRetrievalMetric {

	public AvgSCQMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("AvgSCQ");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// Inversion is a plain reciprocal, so a helper value of 0.5 is returned as 2.0 and NaN
		// stays NaN.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getAvgSCQ(query, lucene.getCorpus());
		else
			m = PreRetrievalHelper.getAvgSCQ(query, lucene.getCorpus());
		return m;
	}
	

}

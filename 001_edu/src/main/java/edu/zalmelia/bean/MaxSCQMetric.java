/*
 * Pre-retrieval metric named "MaxSCQ" that returns PreRetrievalHelper.getMaxSCQ for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class MaxSCQMetric extends PreRetrievalMetric {

	public MaxSCQMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MaxSCQ");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// Inversion is a plain reciprocal, so a helper value of 10.0 is returned as 0.1 and NaN
		// stays NaN.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getMaxSCQ(query, lucene.getCorpus());
		else
			m = PreRetrievalHelper.getMaxSCQ(query, lucene.getCorpus());
		return m;
	}

}

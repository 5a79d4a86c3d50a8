/*
 * Pre-retrieval metric named "avgtfidf" (lower case, unlike most names) that returns
 * PreRetrievalHelper.getAvgTfIdf, computed from the query, the corpus and the caller's lookup
 * table.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class AvgTfIdfMetric extends PreRetrievalMetric {

	public AvgTfIdfMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("avgtfidf");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// The lookup table is passed through unchanged. When inverted, a helper value of 5.0 comes
		// back as 0.2.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getAvgTfIdf(query, lucene.getCorpus(), lookup);
		else
			m = PreRetrievalHelper.getAvgTfIdf(query, lucene.getCorpus(), lookup);
		return m;
	}

}

/*
 * Pre-retrieval metric named "MaxIDF" that returns PreRetrievalHelper.getMaxIdf for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class MaxIDFMetric extends PreRetrievalMetric {

	public MaxIDFMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MaxIDF");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// When inverted, a helper value of 4.0 becomes 0.25, and 0.0 becomes Infinity.
		if (invertScore) {
			return 1.0 / PreRetrievalHelper.getMaxIdf(query, lucene.getCorpus());
		} else {
			return PreRetrievalHelper.getMaxIdf(query, lucene.getCorpus());
		}
	}

}

/*
 * Pre-retrieval metric named "DevIDF" that returns PreRetrievalHelper.getDevIdf for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class DevIDFMetric extends PreRetrievalMetric {

	public DevIDFMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("DevIDF");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// Inversion is 1.0 divided by the helper value, for example 0.25 becomes 4.0.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getDevIdf(query, lucene.getCorpus());
		else
			return PreRetrievalHelper.getDevIdf(query, lucene.getCorpus());
	}

}

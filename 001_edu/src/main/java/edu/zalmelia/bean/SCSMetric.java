/*
 * Pre-retrieval metric named "SCS" that returns PreRetrievalHelper.getSCS for the query over the
 * corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class SCSMetric extends PreRetrievalMetric {

	public SCSMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("SCS");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// When inverted, the helper value is replaced by its reciprocal, for example 0.2 becomes
		// 5.0.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getSCS(query, lucene.getCorpus());
		else
			return PreRetrievalHelper.getSCS(query, lucene.getCorpus());
	}

}

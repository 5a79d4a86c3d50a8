/*
 * Pre-retrieval metric named "QS" that returns PreRetrievalHelper.getQS for the query over the
 * corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class QSMetric extends PreRetrievalMetric {

	public QSMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("QS");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// Inversion returns 1.0 divided by the helper value, for example 4.0 becomes 0.25.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getQS(query, lucene.getCorpus());
		else
			return PreRetrievalHelper.getQS(query, lucene.getCorpus());
	}

}

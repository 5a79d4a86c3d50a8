/*
 * Pre-retrieval metric named "AvgEntropy" that scores a query with
 * PreRetrievalHelper.getAvgEntropy over the Lucene corpus, or with that value's reciprocal when
 * invertScore is set.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class AvgEntropyMetric extends PreRetrievalMetric {

	public AvgEntropyMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("AvgEntropy");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// NaN is only a placeholder, because one branch always overwrites it. When inverted, a
		// helper value of 2.0 becomes 0.5.
		if (invertScore)
			m =  1.0 / PreRetrievalHelper.getAvgEntropy(query,
					lucene.getCorpus());
		else
			m =  PreRetrievalHelper.getAvgEntropy(query,
					lucene.getCorpus());
		return m;
	}

}

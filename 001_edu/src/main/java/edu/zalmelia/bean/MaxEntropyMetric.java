/*
 * Pre-retrieval metric named "MaxEntropy" that returns PreRetrievalHelper.getMaxEntropy for the
 * query over the corpus, or its reciprocal when invertScore is set.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class MaxEntropyMetric extends PreRetrievalMetric {

	public MaxEntropyMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MaxEntropy");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// The NaN assigned above is always replaced by one branch. When inverted, a helper value
		// of 8.0 becomes 0.125.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getMaxEntropy(query,
					lucene.getCorpus());
		else
			m = PreRetrievalHelper.getMaxEntropy(query,
					lucene.getCorpus());
		return m;
	}

}

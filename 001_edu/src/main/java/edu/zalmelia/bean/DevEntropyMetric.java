/*
 * Pre-retrieval metric named "DevEntropy" that returns PreRetrievalHelper.getDevEntropy for the
 * query over the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class DevEntropyMetric extends PreRetrievalMetric {

	public DevEntropyMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("DevEntropy");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// When invertScore is set the reciprocal is returned, so a helper value of 0.0 gives
		// Infinity.
		if (invertScore)
			return  1.0 / PreRetrievalHelper.getDevEntropy(query,
					lucene.getCorpus());
		else
			return PreRetrievalHelper.getDevEntropy(query,
					lucene.getCorpus());
	}

}

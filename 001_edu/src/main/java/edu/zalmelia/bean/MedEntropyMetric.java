/*
 * Pre-retrieval metric named "MedEntropy" that returns PreRetrievalHelper.getMedianEntropy for the
 * query over the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class MedEntropyMetric extends PreRetrievalMetric {

	public MedEntropyMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MedEntropy");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		// When invertScore is set the reciprocal is returned, so a helper value of 2.0 becomes
		// 0.5.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getMedianEntropy(query,
					lucene.getCorpus());
		else 
			return PreRetrievalHelper.getMedianEntropy(query,
				lucene.getCorpus());
	}

}

/*
 * Pre-retrieval metric named "sharedtermdensity", all in lower case, that returns
 * PreRetrievalHelper.getSharedTermDensity for the query over the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class SharedTermDensityMetric extends PreRetrievalMetric {

	public SharedTermDensityMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("sharedtermdensity");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		// The NaN placeholder is always overwritten. When inverted, a helper value of 0.0 gives
		// Infinity and 0.5 gives 2.0.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getSharedTermDensity(query,
					lucene.getCorpus());
		else
			m = PreRetrievalHelper.getSharedTermDensity(query,
					lucene.getCorpus());
	
		return m;
	}

}

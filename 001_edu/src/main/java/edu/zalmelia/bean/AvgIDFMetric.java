/*
 * Pre-retrieval metric named "AvgIDF" that returns PreRetrievalHelper.getAvgIdf for the query over
 * the corpus, inverted on request. It also records each result in the instance's running range
 * when normalized is set.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class AvgIDFMetric extends PreRetrievalMetric {

	public AvgIDFMetric(boolean invertScore, boolean normalized) {
		super(invertScore,normalized);
		super.setName("AvgIDF");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) {
		double m = Double.NaN;
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getAvgIdf(query, lucene.getCorpus());
		else
			m = PreRetrievalHelper.getAvgIdf(query, lucene.getCorpus());
		// The recorded value is the one returned, after any inversion, so the range tracks
		// inverted scores when invertScore is on.
		if (normalized)
			updateMinMax(m);
		return m;
	}

}

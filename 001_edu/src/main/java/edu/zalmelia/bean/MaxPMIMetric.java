/*
 * Pre-retrieval metric named "MaxPMI" that returns PreRetrievalHelper.getMaxPMI for the query over
 * the corpus.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

public class MaxPMIMetric extends PreRetrievalMetric {

	public MaxPMIMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MaxPMI");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene,LookupTableBean lookup) {
		double m = Double.NaN;
		// With invertScore set, the helper value is replaced by 1.0 divided by it, for example 0.5
		// becomes 2.0.
		if (invertScore)
			m = 1.0 / PreRetrievalHelper.getMaxPMI(query, lucene.getCorpus());
		else
			m = PreRetrievalHelper.getMaxPMI(query, lucene.getCorpus());
		return m;
	}

}

/*
 * Pre-retrieval metric named "MaxVAR" that returns PreRetrievalHelper.getMaxVar for the query, the
 * corpus and the lookup table, inverted on request.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.util.concurrent.ExecutionException;

public class MaxVARMetric extends PreRetrievalMetric {

	public MaxVARMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("MaxVAR");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookupTable) throws InterruptedException, ExecutionException {
		// The lookup table goes to the helper unchanged. The helper's InterruptedException and
		// ExecutionException propagate, and an inverted value of 5.0 becomes 0.2.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getMaxVar(query,
					lucene.getCorpus(), lookupTable);
		else
			return PreRetrievalHelper.getMaxVar(query,
					lucene.getCorpus(), lookupTable);
	}

}

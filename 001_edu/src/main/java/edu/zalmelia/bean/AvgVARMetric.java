/*
 * Pre-retrieval metric named "AvgVAR" that returns PreRetrievalHelper.getAvgVar for the query, the
 * corpus and the lookup table, or its reciprocal when invertScore is set.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.util.concurrent.ExecutionException;

public class AvgVARMetric extends PreRetrievalMetric {

	public AvgVARMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("AvgVAR");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookupTable) throws InterruptedException, ExecutionException {
		// InterruptedException and ExecutionException are declared so that they pass from the
		// helper straight to the caller.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getAvgVar(query,
					lucene.getCorpus(), lookupTable);
		else
			return PreRetrievalHelper.getAvgVar(query,
					lucene.getCorpus(), lookupTable);

	}

}

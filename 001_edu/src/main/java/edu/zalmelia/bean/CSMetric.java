/*
 * Pre-retrieval metric named "CS" that returns PreRetrievalHelper.getCS for the query over the
 * corpus, inverted on request.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.util.concurrent.ExecutionException;

import org.peldatec.IR.model.exception.InvalidQueryException;

public class CSMetric extends PreRetrievalMetric {

	public CSMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("CS");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookupTable) throws InterruptedException, ExecutionException, InvalidQueryException {
		// Besides the concurrency exceptions, InvalidQueryException is declared here, so a query
		// the helper rejects surfaces to the caller instead of yielding a score.
		if (invertScore)
			return 1.0 / PreRetrievalHelper.getCS(query, lucene.getCorpus());
		else
			return PreRetrievalHelper.getCS(query, lucene.getCorpus());
	}

}

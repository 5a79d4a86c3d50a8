/*
 * Post-retrieval metric named "NQC". It searches with the query's space-joined terms and passes
 * the results to PostRetrievalHelper.getNQC with the fixed second argument 10.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class NQCMetric extends PostRetrievalMetric {

	public NQCMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("NQC");
	}
	
	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException, LockObtainFailedException, IOException,
			ParseException {
		double m = Double.NaN;
		// Each call runs performQuery once. Lucene and IO exceptions propagate, and an inverted
		// helper value of 0.5 becomes 2.0.
		if (invertScore)
			m = 1.0 / PostRetrievalHelper.getNQC(lucene.performQuery(query.toString()), 10);
		else
			m = PostRetrievalHelper.getNQC(lucene.performQuery(query.toString()), 10);
		return m;
	}

}

/*
 * Post-retrieval metric named "SpatialAutocorrelation". It searches with the query's space-joined
 * terms and passes the query, the results and a fresh empty HashSet to
 * PostRetrievalHelper.getSpatialCorrelation.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class SpatialAutocorrelationMetric extends PostRetrievalMetric {

	public SpatialAutocorrelationMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("SpatialAutocorrelation");
	}
	
	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException, LockObtainFailedException, IOException, ParseException {
		double m = Double.NaN;
		// Here the query comes before the results in the argument list. Each call runs
		// performQuery once, Lucene and IO exceptions propagate, and an inverted helper value of
		// 2.0 becomes 0.5.
		if (invertScore)
			m = 1.0 / PostRetrievalHelper.getSpatialCorrelation(query,
					lucene.performQuery(query.toString()),
					new HashSet<>());
		else
			m = PostRetrievalHelper.getSpatialCorrelation(query,
					lucene.performQuery(query.toString()),
					new HashSet<>());
		return m;
	}

}

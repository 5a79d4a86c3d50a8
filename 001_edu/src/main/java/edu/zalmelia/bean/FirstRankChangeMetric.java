/*
 * Post-retrieval metric named "FirstRankChange". It searches with the query's space-joined terms
 * and passes the results, the query and a new empty HashSet to
 * PostRetrievalHelper.getFirstRankChange.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class FirstRankChangeMetric extends PostRetrievalMetric {

	public FirstRankChangeMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("FirstRankChange");
	}
	
	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException, LockObtainFailedException, IOException, ParseException {
		double m = Double.NaN;
		// The results come first in this helper's argument list, unlike the clustering metric.
		// Each call searches once and builds a new set, and Lucene and IO exceptions reach the
		// caller. An inverted helper value of 2.0 is returned as 0.5.
		if (invertScore)
			m = 1.0 / PostRetrievalHelper.getFirstRankChange(
					lucene.performQuery(query.toString()), query,
					new HashSet<>());
		else
			m = PostRetrievalHelper.getFirstRankChange(
					lucene.performQuery(query.toString()), query,
					new HashSet<>());
		return m;
	}
}

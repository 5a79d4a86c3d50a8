/*
 * Post-retrieval metric named "ClusteringTendency". It runs the query's space-joined terms through
 * lucene.performQuery, then passes the query, the results, the corpus, a fresh empty HashSet and
 * the lookup table to PostRetrievalHelper.getClusteringTendency.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class ClusteringTendencyMetric extends PostRetrievalMetric {

	public ClusteringTendencyMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("ClusteringTendency");
	}
	
	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException, LockObtainFailedException, IOException, ParseException {
		double m = Double.NaN;
		// Only the chosen branch searches, so each call runs performQuery once. The HashSet is new
		// on every call, so nothing carries over between queries. Lucene parse, index and IO
		// exceptions propagate to the caller.
		if (invertScore)
			m = 1.0 / PostRetrievalHelper.getClusteringTendency(query,
					lucene.performQuery(query.toString()),lucene.getCorpus(),new HashSet<>(),lookup);
		else
			m = PostRetrievalHelper.getClusteringTendency(query,
					lucene.performQuery(query.toString()),lucene.getCorpus(),new HashSet<>(),lookup);
		return m;
	}

}

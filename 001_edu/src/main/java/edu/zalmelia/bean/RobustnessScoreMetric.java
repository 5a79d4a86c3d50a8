/*
 * Post-retrieval metric named "RobustnessScore". It searches with the query's space-joined terms
 * and passes the results, the query and a new empty HashSet to
 * PostRetrievalHelper.getRobustnessScore.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class RobustnessScoreMetric extends PostRetrievalMetric {

	public RobustnessScoreMetric(boolean invertScore, boolean normalized) {
		super(invertScore, normalized);
		super.setName("RobustnessScore");
	}

	@Override
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException, LockObtainFailedException, IOException, ParseException {
		double m = Double.NaN;
		// Only one branch runs, so performQuery is called once per score. Lucene parse, index and
		// IO exceptions reach the caller, and an inverted helper value of 4.0 becomes 0.25.
		if (invertScore)
			m = 1.0 / PostRetrievalHelper.getRobustnessScore(lucene.performQuery(query.toString()),
					query, new HashSet<>());
		else
			m = PostRetrievalHelper.getRobustnessScore(
					lucene.performQuery(query.toString()), query,
					new HashSet<>());
		return m;
	}

}

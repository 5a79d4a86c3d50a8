/*
 * Scores a query by subquery overlap after retrieval. getScore runs the query's string form
 * through the Lucene helper, then passes the hits, the query, a new empty string set and the
 * helper to PostRetrievalHelper.getSubqueryOverlap.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * Implements the Subquery Overlap metric.
 *
 *
 */
public class SubqueryOverlapMetric extends PostRetrievalMetric {

    public SubqueryOverlapMetric(boolean invertScore, boolean normalized) {
        super(invertScore, normalized);
        super.setName("SubqueryOverlap");
    }

    /**
     * {@inheritDoc}
     */
    public double getScore(QueryBean query, LuceneHelper lucene,
            LookupTableBean lookup) throws CorruptIndexException,
            LockObtainFailedException, IOException, ParseException {
        double value = Double.NaN;
        // Both branches make the same retrieval and overlap call; invertScore only decides whether
        // the value or its reciprocal is returned, and the inherited normalized flag is not read
        // here.
        if (invertScore) {
            value = 1 / PostRetrievalHelper.getSubqueryOverlap(lucene.performQuery(query.
                    toString()), query, new HashSet<String>(), lucene);
        } else {
            value = PostRetrievalHelper.getSubqueryOverlap(lucene.performQuery(query.
                    toString()), query, new HashSet<String>(), lucene);
        }
        return value;
    }
}

/*
 * Post-retrieval metric scored with PostRetrievalHelper.getWIG. getScore runs the query's string
 * form through the Lucene helper, then passes the query, the helper's corpus, the hits and the
 * constant 10 to getWIG. It returns that value, or its reciprocal when invertScore is set.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PostRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * Implements the WIG metric.
 * 
 * 
 */
public class WIGMetric extends PostRetrievalMetric {

    public WIGMetric(boolean invertScore, boolean normalized) {
        super(invertScore, normalized);
        super.setName("WIG");
    }

    /**
     * {@inheritDoc}
     */
    public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws CorruptIndexException,
            LockObtainFailedException, IOException, ParseException {
        double value = Double.NaN;
        // The retrieval is written inside each branch, so exactly one search runs per call,
        // whichever branch is taken.
        if (invertScore) {
            value =
                    1 / PostRetrievalHelper.getWIG(query, lucene.getCorpus(),
                            lucene.performQuery(query.toString()), 10);

        } else {
            value =
                    PostRetrievalHelper.getWIG(query, lucene.getCorpus(), lucene.performQuery(query.toString()), 10);
        }

        return value;
    }
}

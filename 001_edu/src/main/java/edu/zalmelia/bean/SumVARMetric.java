/*
 * Pre-retrieval metric that scores a query with PreRetrievalHelper.getSumVar over the query, the
 * helper's corpus and the lookup table, and returns the value or, when invertScore is set, its
 * reciprocal.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

import java.util.concurrent.ExecutionException;

/**
 * Implements the SumVAR metric.
 *
 */

public class SumVARMetric extends PreRetrievalMetric
{
    public SumVARMetric(boolean invertScore, boolean normalized)
    {
        super(invertScore, normalized);
        super.setName("SumVAR");
    }

    /**
     * {@inheritDoc}
     */
    public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws InterruptedException, ExecutionException
    {
        // InterruptedException and ExecutionException are declared here so that either branch can
        // pass them up to the caller unchanged.
        if (invertScore)
        {
            return 1 / PreRetrievalHelper.getSumVar(query, lucene.getCorpus(), lookup);
        }
        else
        {
            return PreRetrievalHelper.getSumVar(query, lucene.getCorpus(), lookup);
        }
    }

}

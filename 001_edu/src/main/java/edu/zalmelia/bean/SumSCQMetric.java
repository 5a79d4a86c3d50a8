/*
 * Pre-retrieval metric scored by PreRetrievalHelper.getSumSCQ over the query and the helper's
 * corpus, or by the reciprocal of that value when invertScore is set; no search is run and the
 * lookup table is ignored.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

/**
 * Implements the SumSCQ metric.
 *
 */

public class SumSCQMetric extends PreRetrievalMetric
{
    public SumSCQMetric(boolean invertScore, boolean normalized)
    {
        super(invertScore, normalized);
        super.setName("SumSCQ");
    }

    /**
     * {@inheritDoc}
     */
    public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup)
    {
        if (invertScore)
        {
            return 1 / PreRetrievalHelper.getSumSCQ(query, lucene.getCorpus());
        }
        else
        {
            return PreRetrievalHelper.getSumSCQ(query, lucene.getCorpus());
        }
    }
}

/*
 * Pre-retrieval metric that scores a query with PreRetrievalHelper.getSumTfIdf over the query, the
 * helper's corpus and the lookup table, and returns that sum or, when invertScore is set, its
 * reciprocal.
 */
package edu.zalmelia.bean;

import edu.zalmelia.queryquality.PreRetrievalHelper;
import edu.zalmelia.util.LuceneHelper;

/**
 * Implementation of the sum of tf-idf metric.
 *
 */
public class SumTfIdfMetric extends PreRetrievalMetric {

    public SumTfIdfMetric(boolean invertScore, boolean normalized) {
        super(invertScore, normalized);
        // Registered under the lowercase name sumtfidf, while the sibling metrics use mixed-case
        // names.
        super.setName("sumtfidf");
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public double getScore(QueryBean query,
            LuceneHelper lucene, LookupTableBean lookup) {
        double value = Double.NaN;
        if (invertScore) {
            value = 1 / PreRetrievalHelper.getSumTfIdf(
                    query, lucene.getCorpus(), lookup);
        } else {
            value =
                    PreRetrievalHelper.getSumTfIdf(
                    query, lucene.getCorpus(), lookup);
        }
        return value;
    }
}

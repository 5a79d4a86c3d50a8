package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.FormulaHelper;

import java.util.Vector;

/**
 * Class used to speed up the A Priori Weighted Information
 * Content calculations.
 */
public class ParallelWicHelper extends Thread
{
    /**
     * the documents whose weighted information content is summed
     */
    private DocumentBean[] arr;

    /**
     *  lower bound of range to sum
     */
    private int low;

    /**
     * upper bound of range to sum
     */
    private int high;

    /**
     * holds sum results from the subsection of documents
     */
    private double partial;

    /**
     * Static, so all instances and the static sum methods share one query, corpus and lambda. Each
     * constructor call overwrites them with its own arguments.
     */
    private static Vector<DocumentBean> corpus;
    
    private static double lambda;
    
    private static QueryBean query;
    
    /**
     * Creates a <code>ParallelWicHelper</code> object
     * @param arr the documents to sum over
     * @param low the lowest array index to include in the sum
     * @param high the array index at which the sum stops (exclusive)
     * @param q the query whose terms are weighted
     * @param corpusList the whole corpus
     */
    public ParallelWicHelper(DocumentBean[] arr, int low, int high, QueryBean q, Vector<DocumentBean> corpusList)
    {
        this.arr = arr;
        this.low = low;
        this.high = high;
        query = q;
        corpus = corpusList;
        // lambda scales every term contribution by 1/sqrt(number of query terms), e.g. 4 terms
        // give 0.5. With no terms the double division yields Infinity.
        lambda = 1.0/ Math.sqrt(query.getTerms().size());
    }

    /**
     * gets the result of summing the subsection - do not call until the
     * thread has been joined
     * @return the result of summing the subsection
     */
    public double getPartialSum()
    {
        return partial;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        partial = sum(arr, low, high);
    }

    /**
     * sums the weighted information content of all the documents in the array
     * @param arr the documents to sum over
     * @return the sum over all the documents
     */
    public static double sum(final DocumentBean[] arr)
    {
        // Reads the static query, lambda and corpus, so a helper must have been constructed first;
        // before that query is null.
        return sum(arr, 0, arr.length);
    }

    /**
     * Sums the weighted information content of the documents in a range
     * @param arr the documents to sum over
     * @param low the lowest array index to include in the sum
     * @param high the array index at which the sum stops (exclusive)
     * @return the sum over the documents at the indices from low
     * (inclusive) up to high (exclusive).
     */
    public static double sum(final DocumentBean[] arr, int low, int high)
    {
        double total = 0;
        // The second condition clamps high to the array end. A last range from parallelSum that
        // runs past arr.length stops early, and a range starting past it sums nothing.
        for (int i = low; i < high  && ((arr.length - 1) >= i); i++)
        {
            DocumentBean db = arr[i];
            // Each entry of the document's term list that is also a query term adds one
            // contribution, so a repeated entry counts once per occurrence.
            for(String term : db.getTerms())
            {
                if(query.getTerms().contains(term))
                {
                    total += lambda * Math.log10(FormulaHelper.getPSingleDocument(term, db, corpus, 0.6) / FormulaHelper.getPtermCorpus(term, corpus));
                }
            }
        }
        return total;
    }

    /**
     * method to compute the sum over all documents in parallel, using one
     * thread per available processor
     * @param arr the <code>DocumentBean</code> array to sum over
     * @return the sum over the documents in the array
     */
    public static double parallelSum(final DocumentBean[] arr, QueryBean q, Vector<DocumentBean> corpusList)
    {
        return parallelSum(arr, Runtime.getRuntime().availableProcessors(), q, corpusList);
    }

    /**
     * method to compute the sum over all the documents in the array in a
     * given number of threads
     * @param arr the <code>DocumentBean</code> array to sum over
     * @param threads the number of threads to sum the values with
     * @return the sum over the documents in the array
     */
    public static double parallelSum(final DocumentBean[] arr, final int threads, QueryBean q, Vector<DocumentBean> corpusList)
    {
        // Ceiling division so the ranges cover every index, e.g. 10 documents on 4 threads give
        // size 3 and ranges 0-3, 3-6, 6-9 and 9-12 (clamped to 10).
        final int size = (int)Math.ceil( arr.length * 1.0 / threads);
        ParallelWicHelper[] sums = new ParallelWicHelper[threads];
        for (int i = 0; i < threads; i++)
        {
            sums[i] = new ParallelWicHelper(arr, i * size, (i + 1) * size, q, corpusList);
            sums[i].start();
        }
        try
        {
            // join also makes each thread's write to partial visible here before it is read below.
            for(ParallelWicHelper sum : sums)
            {
                sum.join();
            }
        }
        catch (InterruptedException e)
        {
        }
        double total = 0;
        for(ParallelWicHelper sum : sums)
        {
            total += sum.getPartialSum();
        }
        return total;
    }

}

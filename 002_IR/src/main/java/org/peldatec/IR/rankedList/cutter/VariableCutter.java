package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

public class VariableCutter implements ICutter
{

    @Override
    public IRankedList cut(IRankedList pRankedList, double pThreshold)
    {
        IRankedList cuttedRankedList = new BasicRankedList();
        // The threshold is a percentage of the list's [min, max] similarity range. For ALL
        // (exactly -1), the input list itself is returned.
        if (pThreshold != ALL)
        {
            double maxSimilarity = pRankedList.getMaxSimilarity();
            double minSimilarity = pRankedList.getMinSimilarity();
            // Because the list's bounds start at 0, the range always spans 0. 0 percent keeps
            // everything, and values above 100 keep nothing.
            double projectedThreshold = getProjectedThreshold(maxSimilarity, minSimilarity, pThreshold);
            Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
            while (rankedListIterator.hasNext())
            {
                RankedListElement element = rankedListIterator.next();
                if (element.getSimilarityValue() >= projectedThreshold)
                {
                    cuttedRankedList.addElement(element);
                }
                else
                {
                    // Stops at the first element under the projected value; this relies on the
                    // list being sorted in descending order.
                    return cuttedRankedList;
                }
            }
        }
        else
        {
            cuttedRankedList = pRankedList;
        }
        return cuttedRankedList;
    }

    /**
     * Get the value corresponding to the percentage of it in the interval
     * [pMinSimilarity,pMaxSimilarity]. The similarity interval is slightly
     * modified (by adding +1 to both the interval boundaries) in order to take
     * into account both positive and negative interval of similarity.
     * 
     * @param pMaxSimilarity
     *            : My maximum similarity value
     * @param pMinSimilarity
     *            : My minimum similarity value
     * @param pIntervalPercentage
     *            : The value of which we have to extract the correspondent
     *            threshold value inside the interval.
     * @return: The value corresponding to the percentage pIntervalPercentage in
     *          the interval [pMinSimilarity,pMaxSimilarity]
     */
    private double getProjectedThreshold(double pMaxSimilarity, double pMinSimilarity, double pIntervalPercentage)
    {
        // Consider the interval max - min
        double intervalSize = (pMaxSimilarity + 1) - (pMinSimilarity + 1);
        // Value corresponding to the percentage passes given the interval
        double projectedThreshold = ((intervalSize * pIntervalPercentage) / 100) + pMinSimilarity;
        // The +1 on both bounds cancels, so the interval is just max - min. Example: min -0.2, max
        // 0.8, 50 percent gives 1.0 * 50 / 100 - 0.2 = 0.3.
        return projectedThreshold;
    }

}

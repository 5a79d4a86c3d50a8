/*
 * Turns a percentage into a similarity threshold placed within the list's own minimum-to-maximum
 * range. It then keeps the leading elements that reach that threshold in a new BasicRankedList,
 * stopping at the first element that falls short as the list iterates from the highest score.
 */
package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

public class VariableCutter implements ICutter {

    @Override
    public IRankedList cut(final IRankedList pRankedList, final double pThreshold) {

        IRankedList cuttedRankedList = new BasicRankedList();
        Iterator<RankedListElement> rankedListIterator;
        RankedListElement element;

        if (pThreshold != -1) {

            final double maxSimilarity = pRankedList.getMaxSimilarity();
            // These are the bounds the list tracked on add, which for BasicRankedList always
            // include 0.
            final double minSimilarity = pRankedList.getMinSimilarity();

            final double projectedThreshold = getProjectedThreshold(maxSimilarity, minSimilarity, pThreshold);

            rankedListIterator = pRankedList.iterator();
            while (rankedListIterator.hasNext()) {
                element = rankedListIterator.next();
                if (element.getSimilarityValue() >= projectedThreshold) {
                    cuttedRankedList.addElement(element);
                } else {
                    break;
                }
            }

        } else {
            // Returns the input list itself when the percentage is -1.
            cuttedRankedList = pRankedList;
        }

        return cuttedRankedList;

    }

    // maps a percentage of the similarity interval to an absolute threshold
    private double getProjectedThreshold(final double pMaxSimilarity,
                                         final double pMinSimilarity, final double pIntervalPercentage) {

        // The added ones cancel, leaving max minus min: with a max of 0.9, a min of 0 and 50
        // percent, the threshold is 0.45.
        final double intervalSize = (pMaxSimilarity + 1) - (pMinSimilarity + 1);
        final double projectedThreshold = (((intervalSize) * pIntervalPercentage) / 100) + pMinSimilarity;

        return projectedThreshold;

    }

}

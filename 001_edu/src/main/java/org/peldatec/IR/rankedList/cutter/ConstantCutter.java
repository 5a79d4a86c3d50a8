/*
 * Keeps the leading run of a ranked list whose similarity reaches an absolute threshold, copying
 * that run into a new BasicRankedList.
 */
package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

public class ConstantCutter implements ICutter {

    @Override
    public IRankedList cut(final IRankedList pRankedList, final double pThreshold) {

        IRankedList cuttedRankedList = new BasicRankedList();
        Iterator<RankedListElement> rankedListIterator;
        RankedListElement element;

        // a threshold of -1 keeps the whole list
        if (pThreshold != -1) {

            rankedListIterator = pRankedList.iterator();
            while (rankedListIterator.hasNext()) {
                element = rankedListIterator.next();
                if (element.getSimilarityValue() >= pThreshold) {
                    cuttedRankedList.addElement(element);
                } else {
                    // Stopping at the first lower score relies on descending iteration: scores
                    // 0.9, 0.6 and 0.3 with a threshold of 0.5 keep 0.9 and 0.6.
                    break;
                }
            }

        } else {
            // The same list object is returned, not a copy.
            cuttedRankedList = pRankedList;
        }

        return cuttedRankedList;

    }

}

/*
 * Keeps the first N elements of a ranked list in iteration order, taking N from the threshold, and
 * copies them into a new BasicRankedList.
 */
package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

public class FixedPointCutter implements ICutter {

    @Override
    public IRankedList cut(final IRankedList pRankedList, final double pThreshold) {

        // The cast truncates toward zero: 2.7 keeps two elements, and -1.5 becomes -1, which
        // returns the input list itself; zero or any other negative keeps none.
        final int cutPoint = (int) pThreshold;
        IRankedList cuttedRankedList = new BasicRankedList();
        Iterator<RankedListElement> rankedListIterator;
        RankedListElement element;

        int index;

        if (cutPoint != -1) {

            rankedListIterator = pRankedList.iterator();
            index = 0;

            while (rankedListIterator.hasNext() && index < cutPoint) {
                index++;
                element = rankedListIterator.next();
                cuttedRankedList.addElement(element);
            }

        } else {
            cuttedRankedList = pRankedList;
        }

        return cuttedRankedList;

    }

}

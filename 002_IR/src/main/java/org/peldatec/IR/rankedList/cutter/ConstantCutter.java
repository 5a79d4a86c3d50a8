package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

/**
 * ALERT : This cutter is implemented considering that the ranked list is sorted
 * in descending order. The constant threshold defines the lower bound for the
 * similarity to take.
 *
 */
public class ConstantCutter implements ICutter
{

    @Override
    public IRankedList cut(IRankedList pRankedList, double pThreshold)
    {
        IRankedList cuttedRankedList = new BasicRankedList();
        // The threshold is an absolute similarity lower bound. For ALL (exactly -1), the input
        // list itself is returned, not a copy.
        if (pThreshold != ICutter.ALL)
        {
            Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
            while (rankedListIterator.hasNext())
            {
                RankedListElement element = rankedListIterator.next();
                // Example: for similarities 0.9, 0.7 and 0.4 with threshold 0.5, the result holds
                // the first two.
                if (element.getSimilarityValue() >= pThreshold)
                {
                    cuttedRankedList.addElement(element);
                }
                else
                {
                    // Stops at the first lower value because later elements can only be lower in a
                    // descending list.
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

}

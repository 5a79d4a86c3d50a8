package org.peldatec.IR.rankedList.cutter;

import java.util.Iterator;

import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

/**
 * This cutter will cut the ranked list taking only the first n elements of the
 * possibly sorted list of elements. The threshold value can be interpreted as
 * the number of elements to take.
 * 
 */
public class FixedPointCutter implements ICutter
{

    @Override
    public IRankedList cut(IRankedList pRankedList, double pThreshold)
    {
        // The threshold is the number of leading elements to keep, truncated toward zero. So 3.9
        // keeps 3, and -1.5 becomes -1, which means ALL.
        int cutPoint = (int) pThreshold;
        IRankedList cuttedRankedList = new BasicRankedList();

        // ALL returns the input list itself. Any other negative count returns an empty list, and a
        // count larger than the size copies every element.
        if (cutPoint == ICutter.ALL)
        {
            cuttedRankedList = pRankedList;
        }
        else
        {
            Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
            int index = 0;
            while (rankedListIterator.hasNext() && index < cutPoint)
            {
                index++;
                RankedListElement element = rankedListIterator.next();
                cuttedRankedList.addElement(element);
            }
        }

        return cuttedRankedList;
    }

}

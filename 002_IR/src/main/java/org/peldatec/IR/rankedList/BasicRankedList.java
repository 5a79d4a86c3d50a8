/*
 * Keeps similarity-scored elements in a sorted set and tracks the highest and lowest similarity
 * seen. Each addElement call widens those bounds before inserting. cut hands the whole list to the
 * current cutter, which reads both the bounds and the iteration order. The cutter can be replaced
 * at any time with setCutter.
 */
package org.peldatec.IR.rankedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.peldatec.IR.rankedList.cutter.ConstantCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;

public class BasicRankedList implements IRankedList
{

    // the ordered list of elements
    private Collection<RankedListElement> rankedList;

    // the max similarity value
    private double maxSimilarityValue;

    // the min similarity value
    private double minSimilarityValue;

    // the cutter to use to get the samples
    private ICutter cutter;

    /**
     * Instantiates a new ranked list using a constant cutter.
     */
    public BasicRankedList()
    {
        // The TreeSet orders by RankedListElement.compareTo: higher similarity first, with ties
        // broken by source and then target. An element that compares equal to one already present
        // is not added.
        rankedList = new TreeSet<RankedListElement>();
        // Both bounds start at 0, so min can only go below 0 and max can only go above 0; for
        // example, adding 0.4 and 0.7 gives min 0 and max 0.7.
        maxSimilarityValue = 0;
        minSimilarityValue = 0;
        cutter = new ConstantCutter();
    }

    public BasicRankedList(ICutter pCutter)
    {
        rankedList = new TreeSet<RankedListElement>();
        maxSimilarityValue = 0;
        minSimilarityValue = 0;
        cutter = pCutter;
    }

    public boolean addAll(IRankedList pRankedList)
    {
        if (pRankedList == null || pRankedList.size() == 0)
        {
            return false;
        }

        Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
        // Stays true only if every addElement call returns true; a rejected duplicate makes it
        // false, but the remaining elements are still added.
        boolean result = true;
        while (rankedListIterator.hasNext())
        {
            boolean partialResult = addElement(rankedListIterator.next());
            result = result && partialResult;
        }
        return result;
    }

    public boolean addElement(RankedListElement pElement)
    {
        if (pElement == null)
        {
            return false;
        }

        // The bounds are widened before the add, even when the set rejects a duplicate;
        // removeElement never narrows them.
        double similarity = pElement.getSimilarityValue();
        if (similarity < minSimilarityValue)
        {
            minSimilarityValue = similarity;
        }
        if (similarity > maxSimilarityValue)
        {
            maxSimilarityValue = similarity;
        }
        return rankedList.add(pElement);
    }

    public boolean contains(RankedListElement pElement)
    {
        return rankedList.contains(pElement);
    }

    public IRankedList cut(double pThreshold)
    {
        // Each shown cutter builds a new list, or returns this same list when the threshold is
        // ICutter.ALL.
        return cutter.cut(this, pThreshold);
    }

    public double getMaxSimilarity()
    {
        return maxSimilarityValue;
    }

    public double getMinSimilarity()
    {
        return minSimilarityValue;
    }

    public Iterator<RankedListElement> iterator()
    {
        return rankedList.iterator();
    }

    public boolean removeElement(RankedListElement pElement)
    {
        if (pElement != null)
        {
            return rankedList.remove(pElement);
        }
        return false;
    }

    public void setCutter(ICutter pCutter)
    {
        cutter = pCutter;
    }

    public int size()
    {
        return rankedList.size();
    }

    @Override
    public String toString()
    {
        String str = "";
        int index = 1;
        Iterator<RankedListElement> documentListIterator = rankedList.iterator();
        while (documentListIterator.hasNext())
        {
            // Entries are numbered from 1 in sorted iteration order.
            str = str + index + ") " + documentListIterator.next() + "\n";
            index++;
        }
        return str;
    }
}

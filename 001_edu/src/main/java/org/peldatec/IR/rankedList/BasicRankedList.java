/*
 * Holds ranked-list elements in a TreeSet, so iteration follows RankedListElement.compareTo:
 * highest similarity first, with ties broken by source and then by target. Each add updates a
 * running minimum and maximum similarity, which the variable cutter reads. cut hands the whole
 * list to the current cutter, which is a ConstantCutter unless another is set.
 */
package org.peldatec.IR.rankedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.peldatec.IR.rankedList.cutter.ConstantCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;

public class BasicRankedList implements IRankedList {

    private ICutter cutter;

    /**
     * Both bounds start at 0 and only widen, so after adding 0.4 and 0.9 the minimum stays 0 and
     * the maximum is 0.9; removeElement leaves them unchanged.
     */
    private double maxSimilarityValue;

    private double minSimilarityValue;

    /**
     * A TreeSet rejects an element whose compareTo with an existing one returns 0, so adding an
     * equal duplicate makes add return false.
     */
    private Collection<RankedListElement> rankedList;

    public BasicRankedList() {

        rankedList = new TreeSet<RankedListElement>();
        maxSimilarityValue = 0;
        minSimilarityValue = 0;
        cutter = new ConstantCutter();

    }

    public BasicRankedList(final ICutter pCutter) {

        rankedList = new TreeSet<RankedListElement>();
        maxSimilarityValue = 0;
        minSimilarityValue = 0;
        cutter = pCutter;

    }

    @Override
    public boolean addAll(final IRankedList pRankedList) {

        // A null or empty input returns false without touching this list.
        if (pRankedList == null || pRankedList.size() == 0) {
            return false;
        }

        final Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();

        boolean partialResult;
        boolean result = true;

        while (rankedListIterator.hasNext()) {
            // addElement keeps min and max up to date. The result is true only if every element
            // was new.
            partialResult = addElement(rankedListIterator.next());
            result = result && partialResult;
        }

        return result;

    }

    @Override
    public boolean addElement(final RankedListElement pElement) {

        if (pElement != null) {

            final double similarity = pElement.getSimilarityValue();

            if (similarity < minSimilarityValue) {
                minSimilarityValue = similarity;
            }

            if (similarity > maxSimilarityValue) {
                maxSimilarityValue = similarity;
            }

            return rankedList.add(pElement);

        } else {
            return false;
        }

    }

    @Override
    public boolean contains(final RankedListElement pElement) {

        return rankedList.contains(pElement);

    }

    @Override
    public IRankedList cut(final double pThreshold) {

        // The cutter receives this list itself; with a threshold of -1 the shown cutters return it
        // unchanged rather than a copy.
        return cutter.cut(this, pThreshold);

    }

    @Override
    public double getMaxSimilarity() {
        return maxSimilarityValue;
    }

    @Override
    public double getMinSimilarity() {
        return minSimilarityValue;
    }

    @Override
    public Iterator<RankedListElement> iterator() {

        return rankedList.iterator();

    }

    @Override
    public boolean removeElement(final RankedListElement pElement) {

        if (pElement != null) {
            return rankedList.remove(pElement);
        } else {
            return false;
        }

    }

    @Override
    public void setCutter(final ICutter pCutter) {

        cutter = pCutter;

    }

    @Override
    public int size() {

        return rankedList.size();

    }

    @Override
    public String toString() {

        String str = "";
        int index = 1;

        final Iterator<RankedListElement> documentListIterator = rankedList.iterator();

        while (documentListIterator.hasNext()) {
            // Entries are numbered from 1 in iteration order, so the top-scored element is
            // prefixed with "1) ".
            str += index + ") " + documentListIterator.next() + "\n";
            index++;
        }

        return str;

    }

}

package org.peldatec.IR.rankedList;

import org.peldatec.IR.rankedList.cutter.ICutter;

/**
 * Iteration must go in descending similarity. ConstantCutter and VariableCutter stop at the first
 * element below their threshold, so any other order would make them drop elements that qualify.
 * The threshold passed to cut is read differently by each cutter: a similarity bound, an element
 * count, or a percentage of the similarity range. ICutter.ALL skips cutting.
 */
public interface IRankedList extends Iterable<RankedListElement>
{

    /**
     * Merge all the elements of another ranked list with this one.
     *
     * @param pRankedList
     *            the ranked list to merge with this
     * @return true, if every element was added to this ranked list
     */
    public boolean addAll(IRankedList pRankedList);

    /**
     * Adds the given element to the sorted list.
     *
     * @param pRankedListElement
     *            the element to add
     * @return true, if this ranked list is modified
     */
    public boolean addElement(RankedListElement pRankedListElement);

    /**
     * Does this ranked list contain an element?
     *
     * @param pElement
     *            the element to check
     * @return true, if the element is contained
     */
    public boolean contains(RankedListElement pElement);

    /**
     * Cut this ranked list
     * 
     * @param pThreshold
     *            : The threshold for the cutting procedures. The possible
     *            values may have different meaning depending on the selected
     *            cutter technique.
     * @return the cutted ranked list
     */
    public IRankedList cut(double pThreshold);

    /**
     * Gets the maximum similarity value of this ranked list
     *
     * @return the maximum similarity value of this ranked list
     */
    public double getMaxSimilarity();

    /**
     * Gets the minimum similarity value of this ranked list
     *
     * @return the minimum similarity value of this ranked list
     */
    public double getMinSimilarity();

    /**
     * Remove an element from the list.
     *
     * @param pElement
     *            the element to remove
     * @return true, if the element is removed
     */
    public boolean removeElement(RankedListElement pElement);

    /**
     * Sets the cutter to use
     *
     * @param pCutter
     *            The cutter to use
     */
    public void setCutter(ICutter pCutter);

    /**
     * Size of this ranked list
     *
     * @return the size of this ranked list
     */
    public int size();

}

package org.peldatec.IR.rankedList.cutter;

import org.peldatec.IR.rankedList.IRankedList;

/**
 * ALL is matched by exact equality with -1. In FixedPointCutter it is compared after truncating
 * the threshold to an int.
 */
public interface ICutter
{
    // Value to be used in cut method to say that all the element in the list
    // must be considered
    public static final double ALL = -1;

    /**
     * Cut the given ranked list taking into account the threshold defined by
     * pThreshold value.
     * 
     * @param pRankedList
     *            : The ranked list to cut
     * @param pThreshold
     *            : The threshold for the cutting procedures. The possible
     *            values may have different meaning depending on the selected
     *            cutter technique.
     * @return the cutted ranked list
     */
    public IRankedList cut(IRankedList pRankedList, double pThreshold);

}

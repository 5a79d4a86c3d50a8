package org.peldatec.IR.rankedList;

import java.io.Serializable;

public class RankedListElement<ElementType extends Comparable> implements Comparable, Serializable
{

    /**
     * Changing this value makes previously serialized elements unreadable.
     */
    private static final long serialVersionUID = -517625913121784241L;

    // the similarity value between source and target
    private Double similarityValue;

    private ElementType source;

    private ElementType target;

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object toCompare)
    {
        // A null argument also fails the instanceof test, so it throws ClassCastException.
        if (!(toCompare instanceof RankedListElement))
        {
            throw new ClassCastException();
        }
        else if (equals(toCompare))
        {
            return 0;
        }
        else
        {
            RankedListElement elementToCompare = (RankedListElement) toCompare;
            // first of all compare the similarity values (higher first)
            if (similarityValue < elementToCompare.similarityValue)
            {
                // A lower similarity sorts later, which gives the descending order the cutters
                // depend on.
                return 1;
            }
            else if (similarityValue > elementToCompare.similarityValue)
            {
                return -1;
            }

            // if it comes here means that the similarity values are equal,
            // compare the sources
            int comparison = this.source.compareTo(elementToCompare.source);
            if (comparison != 0)
            {
                return comparison;
            }

            // if they are equal, compare the targets
            comparison = this.target.compareTo(elementToCompare.target);
            if (comparison != 0)
            {
                return comparison;
            }

            // otherwise they are equal
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object toCompare)
    {
        // Unlike the usual equals contract, null or any other type throws ClassCastException
        // instead of returning false.
        if (!(toCompare instanceof RankedListElement))
        {
            throw new ClassCastException();
        }
        else
        {
            RankedListElement elementToCompare = (RankedListElement) toCompare;
            // Double.equals compares exact values, so 0.0 and -0.0 count as different here even
            // though the < and > tests above treat them as equal.
            return this.similarityValue.equals(elementToCompare.similarityValue)
                    && this.source.equals(elementToCompare.source)
                    && this.target.equals(elementToCompare.target);
        }
    }

    /**
     * Built from the same values as equals, so equal elements hash alike.
     */
    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(similarityValue, source, target);
    }

    public Double getSimilarityValue()
    {
        return similarityValue;
    }

    public ElementType getSource()
    {
        return source;
    }

    public ElementType getTarget()
    {
        return target;
    }

    public void setSimilarityValue(Double pSimilarityValue)
    {
        similarityValue = pSimilarityValue;
    }

    public void setSource(ElementType pSource)
    {
        source = pSource;
    }

    public void setTarget(ElementType pTarget)
    {
        target = pTarget;
    }

    @Override
    public String toString()
    {
        return source + "\t\t\t\t--> " + target + "\t\t\t\t : " + similarityValue;
    }
}

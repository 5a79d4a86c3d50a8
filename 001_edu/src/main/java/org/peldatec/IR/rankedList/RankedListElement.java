/*
 * Pairs a source and a target with a similarity score, and orders such pairs so that a TreeSet
 * yields the best score first. All three fields must be set before comparing, since
 * similarityValue is unboxed or dereferenced and source and target are dereferenced.
 */
package org.peldatec.IR.rankedList;

import java.io.Serializable;

public class RankedListElement<ElementType extends Comparable> implements Comparable, Serializable {

    private static final long serialVersionUID = -517625913121784241L;

    private Double similarityValue;

    private ElementType source;

    private ElementType target;

    @Override
    public int compareTo(final Object toCompare) {

        int comparison;

        if (!(toCompare instanceof RankedListElement)) {
            throw new ClassCastException();
        }

        if (this.equals(toCompare)) {
            return 0;
        }

        final RankedListElement elementToCompare = (RankedListElement) toCompare;

        // higher similarity comes first
        if (similarityValue < elementToCompare.similarityValue) {
            // Returning 1 when this score is lower reverses the natural order: 0.5 against 0.8
            // gives 1, so 0.8 sorts first.
            return 1;
        } else if (similarityValue > elementToCompare.similarityValue) {
            return -1;
        }

        // Equal scores fall back to the natural order of source and then of target, so two pairs
        // only collide in a set when all three values match.
        comparison = source.compareTo(elementToCompare.source);
        if (comparison != 0) {
            return comparison;
        }

        comparison = (target).compareTo(elementToCompare.target);
        if (comparison != 0) {
            return comparison;
        }

        return 0;

    }

    @Override
    public boolean equals(final Object toCompare) {

        // A null or foreign argument throws ClassCastException rather than returning false, so
        // callers must pass RankedListElement instances.
        if (!(toCompare instanceof RankedListElement)) {
            throw new ClassCastException();
        }

        final RankedListElement elementToCompare = (RankedListElement) toCompare;

        if (similarityValue.equals(elementToCompare.similarityValue)
                && source.equals(elementToCompare.source)
                && target.equals(elementToCompare.target)) {
            return true;
        }

        return false;

    }

    /**
     * Built from the same values as equals, so equal elements hash alike.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(similarityValue, source, target);
    }

    public Double getSimilarityValue() {
        return similarityValue;
    }

    public ElementType getSource() {
        return source;
    }

    public ElementType getTarget() {
        return target;
    }

    public void setSimilarityValue(final Double pSimilarityValue) {
        similarityValue = pSimilarityValue;
    }

    public void setSource(final ElementType pSource) {
        source = pSource;
    }

    public void setTarget(final ElementType pTarget) {
        target = pTarget;
    }

    @Override
    public String toString() {
        // Tabs separate source, target and score, in that order.
        return source + "\t\t\t\t--> " + target + "\t\t\t\t : " + similarityValue;
    }

}

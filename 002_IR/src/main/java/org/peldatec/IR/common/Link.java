/*
 * Directed link from a source document to a target document, compared and ordered by that pair.
 */
package org.peldatec.IR.common;

public class Link<DocumentType extends Comparable> implements Comparable {
    private DocumentType source;
    private DocumentType target;

    /**
     * Orders by source first and uses the target only to break ties, so a-->z sorts before b-->a;
     * a non-Link argument fails at the cast with ClassCastException.
     */
    public int compareTo(Object pToCompare) {
        Link<DocumentType> linkToCompare = (Link) pToCompare;
        if (this.equals(pToCompare))
            return 0;

        int comparison = this.source.compareTo(linkToCompare.getSource());
        if (comparison != 0)
            return comparison;

        return this.target.compareTo(linkToCompare.getTarget());

    }

    /**
     * Two links are equal only when both their sources and their targets are equal, so a-->b and
     * b-->a differ.
     */
    public boolean equals(Object pToCompare) {
        if (!(pToCompare instanceof Link))
            return false;
        Link<DocumentType> linkToCompare = (Link) pToCompare;
        return this.source.equals(linkToCompare.getSource()) && this.target.equals(linkToCompare.getTarget());
    }


    public DocumentType getSource() {
        return this.source;
    }

    public DocumentType getTarget() {
        return this.target;
    }

    public void setSource(DocumentType pSource) {
        this.source = pSource;
    }

    public void setTarget(DocumentType pTarget) {
        this.target = pTarget;
    }

    public String toString() {
        return this.source + "-->" + this.target;
    }
}

/*
 * Mutable holder for one evaluation outcome: counts of correct links and false positives plus
 * precision and recall, each set by the caller and returned unchanged, since nothing here derives
 * one value from another.
 */
package org.peldatec.IR.common;

public class FineGrainedResult<DocumentType> {
    private int correctLinks;
    private int falsePositives;
    private double precision;
    private double recall;

    public int getCorrectLinks() {
        return this.correctLinks;
    }

    public int getFalsePositives() {
        return this.falsePositives;
    }

    public double getPrecision() {
        return this.precision;
    }

    public double getRecall() {
        return this.recall;
    }

    public void setCorrectLinks(int pCorrectLinks) {
        this.correctLinks = pCorrectLinks;
    }

    public void setFalsePositives(int pFalsePositives) {
        this.falsePositives = pFalsePositives;
    }

    public void setPrecision(double pPrecision) {
        this.precision = pPrecision;
    }

    public void setRecall(double pRecall) {
        this.recall = pRecall;
    }

    /**
     * Prints one labelled line per value, with recall listed before precision and every line, the
     * last included, ending in a newline.
     */
    public String toString() {
        return "CORRECT LINK = " + this.correctLinks + "\n" + "FALSE POSITIVES = " + this.falsePositives + "\n" + "RECALL = " + this.recall + "\n" + "PRECISION = " + this.precision + "\n";
    }
}

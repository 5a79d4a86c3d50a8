/*
 * Gathers what one retrieval run at a given threshold produced: the ranked list of candidates,
 * counts of correct links and false positives, recall, precision, and per-document feedbacks.
 * Every field is set and read through plain accessors, with no checks and nothing computed, so
 * keeping the counts and ratios consistent is up to the caller.
 */
package org.peldatec.IR.common;

import java.util.Map;

import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.rankedList.IRankedList;

public class RetrievalResult<DocumentType> {
    /**
     * Cut-off value of the run; it is stored and printed only, never applied here.
     */
    private double threshold;
    private IRankedList rankedList;
    private int correctLinks;
    private int falsePositives;
    private double recall;
    private double precision;
    /**
     * Feedbacks keyed by the document they belong to; stays null until setFeedbacks is called.
     */
    private Map<DocumentType, Feedbacks<DocumentType>> feedbacks;

    public RetrievalResult() {
    }

    public int getCorrectLinks() {
        return this.correctLinks;
    }

    public int getFalsePositives() {
        return this.falsePositives;
    }

    public Map<DocumentType, Feedbacks<DocumentType>> getFeedbacks() {
        return this.feedbacks;
    }

    public double getPrecision() {
        return this.precision;
    }

    public IRankedList getRankedList() {
        return this.rankedList;
    }

    public double getRecall() {
        return this.recall;
    }

    public double getThreshold() {
        return this.threshold;
    }

    public void setCorrectLinks(int pCorrectLinks) {
        this.correctLinks = pCorrectLinks;
    }

    public void setFalsePositives(int pFalsePositives) {
        this.falsePositives = pFalsePositives;
    }

    public void setFeedbacks(Map<DocumentType, Feedbacks<DocumentType>> pFeedbacks) {
        this.feedbacks = pFeedbacks;
    }

    public void setPrecision(double pPrecision) {
        this.precision = pPrecision;
    }

    public void setRankedList(IRankedList pRankedList) {
        this.rankedList = pRankedList;
    }

    public void setRecall(double pRecall) {
        this.recall = pRecall;
    }

    public void setThreshold(double pThreshold) {
        this.threshold = pThreshold;
    }

    /**
     * Puts the ranked list on its own lines after a header, using its toString, so a list never
     * set prints as null; feedbacks are left out of the text.
     */
    public String toString() {
        return "THRESHOLD = "
                        + this.threshold
                        + "\n"
                        + "RANKED LIST \n"
                        + this.rankedList
                        + "\n"
                        + "CORRECT LINKS = "
                        + this.correctLinks
                        + "\n"
                        + "FALSE POSITIVES = "
                        + this.falsePositives
                        + "\n"
                        + "RECALL = "
                        + this.recall
                        + "\n"
                        + "PRECISION = "
                        + this.precision
                        + "\n";
    }
}

/*
 * Carries the outcome of one retrieval run at a given threshold: the ranked list, per-document
 * feedback, and the correct-link, false-positive, recall and precision figures. All fields are
 * plain state filled in by callers through the setters; this class derives none of them.
 */
package org.peldatec.IR.common;

import java.util.Map;

import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.rankedList.IRankedList;

public class RetrievalResult <DocumentType>{
	private int correctLinks;
	private int falsePositives;
	/**
	 * Keyed by document; each entry holds the Feedbacks recorded for that document.
	 */
	private Map<DocumentType, Feedbacks<DocumentType>> feedbacks;
	private double precision;
	private IRankedList rankedList;
	private double recall;
	private double threshold;
	public int getCorrectLinks() {
		return correctLinks;
	}
	public int getFalsePositives() {
		return falsePositives;
	}
	public Map<DocumentType, Feedbacks<DocumentType>> getFeedbacks() {
		return feedbacks;
	}
	public double getPrecision() {
		return precision;
	}
	public IRankedList getRankedList() {
		return rankedList;
	}
	public double getRecall() {
		return recall;
	}
	public double getThreshold() {
		return threshold;
	}
	public void setCorrectLinks(int pCorrectLinks) {
		this.correctLinks = pCorrectLinks;
	}
	public void setFalsePositives(int pFalsePositives) {
		this.falsePositives = pFalsePositives;
	}
	public void setFeedbacks( Map<DocumentType, Feedbacks<DocumentType>> pFeedbacks) {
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
	
	public String toString(){
		// Leaves out the feedback map. The ranked list is printed through its own toString, so
		// that section's layout depends on the IRankedList implementation.
		return new StringBuilder("THRESHOLD = ").append(threshold).append("\n").
						append("RANKED LIST \n").append(rankedList).append("\n").
						append("CORRECT LINKS = ").append(correctLinks).append("\n").
						append("FALSE POSITIVES = ").append(falsePositives).append("\n").
						append("RECALL = ").append(recall).append("\n").
						append("PRECISION = ").append(precision).append("\n").toString();
	}
}

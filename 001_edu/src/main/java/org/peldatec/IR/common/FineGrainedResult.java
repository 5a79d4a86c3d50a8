/*
 * Holds one set of evaluation figures: counts of correct links and false positives, plus recall
 * and precision. Every value is stored exactly as a caller sets it; nothing is computed here.
 */
package org.peldatec.IR.common;

public class FineGrainedResult <DocumentType>{
	private int correctLinks;
	private int falsePositives;
	private double precision;
	private double recall;
	public int getCorrectLinks() {
		return correctLinks;
	}
	public int getFalsePositives() {
		return falsePositives;
	}
	public double getPrecision() {
		return precision;
	}
	public double getRecall() {
		return recall;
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
	 * Prints one labelled value per line with a trailing newline, recall before precision.
	 */
	public String toString(){
		return new StringBuilder("CORRECT LINK = ").append(correctLinks).append("\n").
						append("FALSE POSITIVES = ").append(falsePositives).append("\n").
						append("RECALL = ").append(recall).append("\n").
						append("PRECISION = ").append(precision).append("\n").toString();
	}
}

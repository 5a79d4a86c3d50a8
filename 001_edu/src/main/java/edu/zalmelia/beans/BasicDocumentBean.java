/*
 * Holds one named document's text, rank and score, sorted by score and compared for equality by
 * name and contents.
 */
package edu.zalmelia.beans;

public class BasicDocumentBean implements Comparable<Object> {
	public String name;
	public String contents;
	public int rank;
	public Double score;
	/**
	 * Sorts by descending score; a null score throws NullPointerException.
	 */
	@Override
	public int compareTo(Object arg0) {
		return ((BasicDocumentBean)arg0).score.compareTo(score);
	}
	/**
	 * Rank and score are ignored here, so beans that differ only in score count as equal.
	 */
	public boolean equals(Object arg0){
		BasicDocumentBean toCompare = (BasicDocumentBean)arg0;
		if (name.equals(toCompare.name)
				&& contents.equals(toCompare.contents)){
			return true;
		}
		return false;
	}
}

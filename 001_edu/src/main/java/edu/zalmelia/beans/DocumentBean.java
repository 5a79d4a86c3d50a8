/*
 * A named document held as an ordered list of terms, with an optional path and score. Ordering
 * compares scores, while equality compares the name together with the space-joined terms.
 */
package edu.zalmelia.beans;

import java.util.Vector;

public class DocumentBean implements Comparable<Object>{
	
	private String name;
	private String path; 
	private Vector<String> terms;
	private Double score;
	
	public DocumentBean(){
		terms = new Vector<String>();
	}
	
	public Vector<String> getTerms() {
		return terms;
	}
	
	/**
	 * Keeps each term's first occurrence in order, so [a, b, a, c] gives [a, b, c]; contains on a
	 * Vector makes the cost grow quadratically with the term count.
	 */
	public Vector<String> getUniqueTerms(){
		Vector<String> newTerms = new Vector<String>();
		for (String t: terms){
			if (newTerms.contains(t)){
				continue;
			}else{
				newTerms.add(t);
			}
		}
		return newTerms;
	}

	public void setTerms(Vector<String> terms) {
		this.terms = terms;
	}
	
	
	/**
	 * Counts exact, case-sensitive matches of the term across the full term list, repeats
	 * included.
	 */
	public int getNumberOfTimesForAterm(String term){
		int result = 0;
		for (String t:terms){
			if (t.equals(term)){
				result++;
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String pName) {
		this.name = pName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String nPath) {
		this.path = nPath;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}
	
	/**
	 * Every term is followed by a space, so [a, b] gives "a b "; equals compares documents through
	 * this form.
	 */
	public String toString(){
		String result = "";
		for (String term:terms){
			result+=term+" ";
		}
		return result;
	}
	
	/**
	 * Orders by ascending score, so the lower-scored document sorts first.
	 */
	public int compareTo(Object arg0){
		DocumentBean doc = (DocumentBean)arg0;
		if (doc.score > this.score){
			return -1;
		}else if (doc.score < this.score){
			return 1;
		}
		return 0;
	}
	
	public boolean equals(Object arg0){
		DocumentBean toCompare = (DocumentBean)arg0;
		if (this.getName().equals(toCompare.getName())
				&& this.toString().equals(toCompare.toString())){
			return true;
		}
		return false;
	}
}

/*
 * Holds a query's name, its ordered terms with duplicates kept, and its target document names in
 * Vectors. The getters return the live Vectors, and the setters store the given Vectors without
 * copying.
 */
package edu.zalmelia.bean;

import java.util.Vector;

public class QueryBean {
	private Vector<String> terms;
	private String name;
	private Vector<String> targetDocuments;

	public QueryBean() {
		terms = new Vector<String>();
		targetDocuments = new Vector<String>();
	}

	public void setName(String s) {
		name = s;
	}

	public String getName() {
		return name;
	}

	public Vector<String> getTerms() {
		return terms;
	}

	/**
	 * Keeps first occurrences in their original order, so [a, b, a] gives [a, b]. Because contains
	 * scans the list, the cost grows quadratically with the number of terms.
	 */
	public Vector<String> getUniqueTerms() {
		Vector<String> tempTerms = new Vector<String>();
		for (String term : terms) {
			if (!tempTerms.contains(term))
				tempTerms.add(term);
		}
		return tempTerms;
	}

	public void setTerms(Vector<String> terms) {
		this.terms = terms;
	}

	/**
	 * Counts exact, case-sensitive matches, so [a, b, a] gives 2 for a and 0 for c.
	 */
	public int getNumberOfTimesForAterm(String term) {
		int result = 0;
		for (String t : terms) {
			if (t.equals(term))
				result++;
		}
		return result;
	}

	public Vector<String> getTargetDocuments() {
		return targetDocuments;
	}

	public void setTargetDocuments(Vector<String> targetDocuments) {
		this.targetDocuments = targetDocuments;
	}

	/**
	 * Joins the terms with single spaces and trims the result, so [a, b] gives "a b" and no terms
	 * give "". The post-retrieval metrics search with this string.
	 */
	@Override
	public String toString() {
		String rep = "";
		for (String s : terms) {
			rep += s + " ";
		}
		return rep.trim();

	}

}

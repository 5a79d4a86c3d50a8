/*
 * Holds per-document term statistics and a corpus-wide IDF map in concurrent maps, and derives tf,
 * idf and tf-idf from them. It returns 0.0 when a term or its IDF entry is absent.
 */
package edu.zalmelia.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lookup table for getting term statistics.
 * 
 */
public class LookupTableBean implements Serializable {
	public ConcurrentHashMap<String, VocabularyBean> documents;
	public ConcurrentHashMap<String, Double> idfMap;

	public LookupTableBean() {
		documents = new ConcurrentHashMap<String, VocabularyBean>();
		idfMap = new ConcurrentHashMap<String, Double>();
	}

	/**
	 * docName must be a key of documents. Otherwise vocabDoc is null and reading its terms throws
	 * NullPointerException.
	 */
	public double getTf(String docName, String term) {
		VocabularyBean vocabDoc = documents.get(docName);
		TermStatsBean termStats = vocabDoc.terms.get(term);
		if (termStats == null)
			return 0.0;
		return termStats.tf;
	}

	public double getIdf(String term) {
		Double value = idfMap.get(term);
		if (value == null) {
			value = 0.0;
		}
		return value;
	}

	public double gettfIdf(String docName, String term) {
		double idf = getIdf(term);
		VocabularyBean vocabDoc = documents.get(docName);
		TermStatsBean termStats = vocabDoc.terms.get(term);
		if(termStats == null)
			return 0.0;
		// For example, a tf of 3 and an idf of 1.5 give 4.5.
		return termStats.tf * idf;
	}
}

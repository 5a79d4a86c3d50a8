/*
 * Fills a shared lookup table from an array of documents. For each document, its per-term counts
 * go into a new vocabulary entry stored under the document's name, and each term's idf over the
 * corpus goes into the table's idf map. parallelFill splits the documents into one contiguous
 * range per thread, starts and joins every thread, and returns the table. All threads write into
 * the one table held in a static field, which each constructor sets along with the corpus.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.TermStatsBean;
import edu.zalmelia.bean.VocabularyBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.FormulaHelper;

import java.util.Vector;

/**
 * 
 * ParallelTableLookupHelper
 * 
 * For parallel filling of the lookup table with term frequencies and idf
 * values.
 * 
 */
public class ParallelTableLookupHelper extends Thread {

	private DocumentBean[] arr;
	private int low;
	private int high;

	private static LookupTableBean lookupTable;
	private static Vector<DocumentBean> corpus;

	public ParallelTableLookupHelper(DocumentBean[] arr, int low, int high,
			LookupTableBean ltb, Vector<DocumentBean> corpusList) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		lookupTable = ltb;
		corpus = corpusList;
	}

	public void run() {
		fill(arr, low, high);
	}

	public static void fill(DocumentBean[] arr) {
		fill(arr, 0, arr.length);
	}

	public static void fill(DocumentBean[] arr, int low, int high) {
		for (int i = low; i < high && (arr.length - 1) >= i; i++) {

			DocumentBean db = arr[i];

			VocabularyBean doc = new VocabularyBean();

			for (String term : db.getUniqueTerms()) {

				TermStatsBean tbs = new TermStatsBean();
				tbs.tf = db.getNumberOfTimesForAterm(term);

				// A term found in several documents is computed and put again for each of them,
				// and the last put replaces the earlier ones.
				lookupTable.idfMap.put(term,
						FormulaHelper.getIdf(term, corpus));

				doc.terms.put(term, tbs);

			}
			// Entries are keyed by name, so of two documents with the same name only the entry of
			// the one stored last remains.
			lookupTable.documents.put(db.getName(), doc);

		}

	}

	public static LookupTableBean parallelFill(DocumentBean[] arr,
			LookupTableBean ltb, Vector<DocumentBean> corpusList) {
		return parallelFill(arr, Runtime.getRuntime().availableProcessors(),
				ltb, corpusList);
	}

	public static LookupTableBean parallelFill(DocumentBean[] arr,
			int threads, LookupTableBean ltb, Vector<DocumentBean> corpusList) {
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelTableLookupHelper[] sums = new ParallelTableLookupHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelTableLookupHelper(arr, i * size,
					(i + 1) * size, ltb, corpusList);
			sums[i].start();
		}
		try {

			for (ParallelTableLookupHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		// Returns the static field, which each constructor set to ltb, so with at least one thread
		// this is the table that was passed in.
		return lookupTable;
	}

}

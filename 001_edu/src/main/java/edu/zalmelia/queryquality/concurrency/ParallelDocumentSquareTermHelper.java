/*
 * Computes the sum of squared weights of one document over a given term array, that is, the
 * squared length of its weight vector. Each weight comes from the lookup table when the document
 * has a non-empty name, and otherwise from the document's own count of the term times the table's
 * idf. parallelSum splits the terms into one contiguous range per thread, joins every thread and
 * adds their partial sums. The document and table are static fields that each constructor
 * overwrites.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.beans.DocumentBean;

/**
 * 
 * ParallelDocumentSquareTermHelper
 * 
 * For parallel processing of the sum of squared term weights of a document.
 * 
 */
public class ParallelDocumentSquareTermHelper extends Thread {

	private String[] arr;
	private int low;
	private int high;
	private double partial;
	private static DocumentBean document1;
	private static LookupTableBean inputTable;

	public ParallelDocumentSquareTermHelper(String[] arr, int low, int high,
			DocumentBean doc1, LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		inputTable = ltb;
		document1 = doc1;
	}

	public double getPartialSum() {
		return partial;
	}

	public void run() {
		partial = sum(arr, low, high);
	}

	public static double sum(String[] arr) {
		return sum(arr, 0, arr.length);
	}

	public static double sum(String[] arr, int low, int high) {
		double total = 0;

		for (int i = low; i < high && (arr.length - 1) >= i; i++) {

			String term = arr[i];
			double dik;
			// A null or empty name leaves nothing to look up by, so the weight is built from the
			// document's own count: 3 occurrences with idf 0.4 give 1.2, which adds 1.44.
			if (document1.getName() != null && document1.getName().length() > 0) {
				dik = inputTable.gettfIdf(document1.getName(), term);
			} else {
				double idf = inputTable.getIdf(term);
				dik = document1.getNumberOfTimesForAterm(term) * idf;
			}

			total += (dik * dik);

		}

		return total;
	}

	public static double parallelSum(String[] arr, DocumentBean d1,
			LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(), d1,
				ltb);
	}

	public static double parallelSum(String[] arr, int threads,
			DocumentBean d1, LookupTableBean ltb) {
		// size is the ceiling of terms per thread, so any range past the array's end is cut short
		// in sum and adds nothing.
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelDocumentSquareTermHelper[] sums = new ParallelDocumentSquareTermHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelDocumentSquareTermHelper(arr, i * size,
					(i + 1) * size, d1, ltb);
			sums[i].start();
		}
		try {

			for (ParallelDocumentSquareTermHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelDocumentSquareTermHelper sum : sums) {
			total += sum.getPartialSum();
		}
		return total;
	}

}

/*
 * Computes the dot product of two documents' tf-idf vectors over a given term array, reading each
 * weight from the lookup table by document name and term. parallelSum splits the term array into
 * contiguous ranges, runs one thread per range, joins every thread and adds their partial sums.
 * The two documents and the table are static fields that each constructor overwrites, so all
 * workers use the values from the most recent construction.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.beans.DocumentBean;

/**
 * 
 * ParallelDocumentCrossTermHelper
 * 
 * For parallel processing of the sum of tf-idf products of two documents.
 * 
 */
public class ParallelDocumentCrossTermHelper extends Thread {

	private String[] arr;
	private int low;
	private int high;
	private double partial;
	private static DocumentBean document1;
	private static DocumentBean document2;
	private static LookupTableBean inputTable;

	public ParallelDocumentCrossTermHelper(String[] arr, int low, int high,
			DocumentBean doc1, DocumentBean doc2, LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		inputTable = ltb;
		document1 = doc1;
		document2 = doc2;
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

		// The second bound keeps the last range, which may extend past the array, from reading
		// beyond its final index.
		for (int i = low; i < high && (arr.length - 1) >= i; i++) {

			String term = arr[i];

			double dik = inputTable.gettfIdf(document1.getName(), term);
			double djk = inputTable.gettfIdf(document2.getName(), term);

			// Each term adds the product of its two weights; weights 0.5 and 2.0 add 1.0.
			total += (dik * djk);

		}

		return total;
	}

	public static double parallelSum(String[] arr, DocumentBean d1,
			DocumentBean d2, LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(), d1,
				d2, ltb);
	}

	public static double parallelSum(String[] arr, int threads,
			DocumentBean d1, DocumentBean d2, LookupTableBean ltb) {
		// size is the ceiling of terms per thread: 7 terms over 3 threads give size 3 and ranges
		// [0,3), [3,6) and [6,9), the last clipped to index 6 inside sum.
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelDocumentCrossTermHelper[] sums = new ParallelDocumentCrossTermHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelDocumentCrossTermHelper(arr, i * size,
					(i + 1) * size, d1, d2, ltb);
			sums[i].start();
		}
		try {

			for (ParallelDocumentCrossTermHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelDocumentCrossTermHelper sum : sums) {
			total += sum.getPartialSum();
		}
		// The raw sum of products is returned without any division or normalisation.
		return total;
	}

}

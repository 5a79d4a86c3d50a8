/*
 * Computes the dot product of a document's and a query's weight vectors over a given term array.
 * Each weight is that item's own count of the term times the lookup table's idf. parallelSum
 * splits the terms into one contiguous range per thread, starts and joins every thread, and then
 * adds their partial sums. The document, query and table are static fields that each constructor
 * overwrites, so all workers use the most recently supplied values.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;

/**
 * 
 * ParallelQueryCrossTermHelper
 * 
 * For parallel processing of the sum of term weight products of a document
 * and a query.
 * 
 */
public class ParallelQueryCrossTermHelper extends Thread {

	private String[] arr;
	private int low;
	private int high;
	private double partial;
	private static DocumentBean document1;
	private static QueryBean query;
	private static LookupTableBean inputTable;

	public ParallelQueryCrossTermHelper(String[] arr, int low, int high,
			DocumentBean doc1, QueryBean queryIn, LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		inputTable = ltb;
		document1 = doc1;
		query = queryIn;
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

			// Both weights share one idf, so each term adds docCount·queryCount·idf²; counts 2 and
			// 1 with idf 0.5 give 1.0·0.5 = 0.5.
			double idf = inputTable.getIdf(term);
			double ck = document1.getNumberOfTimesForAterm(term) * idf;
			double qk = query.getNumberOfTimesForAterm(term) * idf;

			total += (ck * qk);

		}

		return total;
	}

	public static double parallelSum(String[] arr, DocumentBean d1,
			QueryBean q, LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(), d1,
				q, ltb);
	}

	public static double parallelSum(String[] arr, int threads,
			DocumentBean d1, QueryBean q, LookupTableBean ltb) {
		// With 5 terms and 8 threads, size is 1: the first five threads take one term each, and
		// the other three get ranges beyond the array that add 0.
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelQueryCrossTermHelper[] sums = new ParallelQueryCrossTermHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelQueryCrossTermHelper(arr, i * size, (i + 1)
					* size, d1, q, ltb);
			sums[i].start();
		}
		try {

			for (ParallelQueryCrossTermHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelQueryCrossTermHelper sum : sums) {
			total += sum.getPartialSum();
		}
		return total;
	}

}

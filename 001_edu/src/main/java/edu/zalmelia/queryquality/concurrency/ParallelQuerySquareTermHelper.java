/*
 * Computes the sum of squared weights of a query over a given term array, where each weight is the
 * query's count of the term times the lookup table's idf. parallelSum splits the terms into one
 * contiguous range per thread, starts and joins every thread, and adds their partial sums. The
 * query and table are static fields that each constructor overwrites, so all workers read the
 * latest values.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.QueryBean;

/**
 * 
 * ParallelQuerySquareTermHelper
 * 
 * For parallel processing of the sum of squared term weights of a query.
 * 
 */
public class ParallelQuerySquareTermHelper extends Thread {

	private String[] arr;
	private int low;
	private int high;
	private double partial;

	private static QueryBean query;
	private static LookupTableBean inputTable;

	public ParallelQuerySquareTermHelper(String[] arr, int low, int high,
			QueryBean q, LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		inputTable = ltb;
		query = q;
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

			double idf = inputTable.getIdf(term);
			// A count of 2 with idf 0.3 gives a weight of 0.6, which adds 0.36 to the total.
			double dik = query.getNumberOfTimesForAterm(term) * idf;

			total += (dik * dik);

		}

		return total;
	}

	public static double parallelSum(String[] arr, QueryBean q,
			LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(), q,
				ltb);
	}

	public static double parallelSum(String[] arr, int threads, QueryBean q,
			LookupTableBean ltb) {
		// size is the ceiling of terms per thread; sum's bounds check makes the ranges past the
		// array's end empty.
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelQuerySquareTermHelper[] sums = new ParallelQuerySquareTermHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelQuerySquareTermHelper(arr, i * size,
					(i + 1) * size, q, ltb);
			sums[i].start();
		}
		try {

			for (ParallelQuerySquareTermHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelQuerySquareTermHelper sum : sums) {
			total += sum.getPartialSum();
		}
		return total;
	}

}

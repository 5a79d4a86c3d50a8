/*
 * Averages a term's weight over an array of documents. The array is split into contiguous index
 * ranges, one per thread, and each thread sums FormulaHelper.getWtd over its range. parallelSum
 * starts every worker, joins them all, adds their partial sums and divides by the full array
 * length. The term, corpus and lookup table live in static fields that each constructor
 * overwrites, so every worker and the static sum methods read the values from the latest
 * construction.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.FormulaHelper;

import java.util.Vector;

/**
 * 
 * ParallelAverageWtdHelper
 * 
 * Parallel processing of the average weight of a term over documents.
 * 
 */
public class ParallelAverageWtdHelper extends Thread {

	private DocumentBean[] arr;
	private int low;
	private int high;
	/**
	 * Written by run and read through getPartialSum only after join, which makes the write visible
	 * to the joining thread.
	 */
	private double partial;
	private static Vector<DocumentBean> corpus;
	private static LookupTableBean lookupTable;
	private static String term;

	public ParallelAverageWtdHelper(DocumentBean[] arr, int low, int high,
			String pTerm, Vector<DocumentBean> corpusList, LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		corpus = corpusList;
		term = pTerm;
		lookupTable = ltb;
	}

	public double getPartialSum() {
		return partial;
	}

	public void run() {
		partial = sum(arr, low, high);
	}

	public static double sum(DocumentBean[] arr) {
		return sum(arr, 0, arr.length);
	}

	public static double sum(DocumentBean[] arr, int low, int high) {
		double total = 0;

		// The second bound clips the last range: with 10 documents and 4 threads the ranges are
		// [0,3), [3,6), [6,9) and [9,12), and the last stops after index 9.
		for (int i = low; i < high && (arr.length - 1) >= i; i++) {

			DocumentBean doc = arr[i];
			total += FormulaHelper.getWtd(term, doc, corpus, lookupTable);

		}

		return total;
	}

	public static double parallelSum(DocumentBean[] arr, String pTerm,
			Vector<DocumentBean> corpusList, LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(),
				pTerm, corpusList, ltb);
	}

	public static double parallelSum(DocumentBean[] arr, int threads,
			String pTerm, Vector<DocumentBean> corpusList, LookupTableBean ltb) {
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelAverageWtdHelper[] sums = new ParallelAverageWtdHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelAverageWtdHelper(arr, i * size, (i + 1)
					* size, pTerm, corpusList, ltb);
			sums[i].start();
		}
		try {

			for (ParallelAverageWtdHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelAverageWtdHelper sum : sums) {
			total += sum.getPartialSum();
		}
		// Dividing by the document count turns the summed weights into a mean per document; an
		// empty array gives 0.0/0, which is NaN.
		return total / arr.length;
	}

}

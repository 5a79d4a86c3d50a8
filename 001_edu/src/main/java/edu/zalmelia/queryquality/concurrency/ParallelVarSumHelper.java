/*
 * Sums, over an array of documents, the squared difference between a term's weight in each
 * document and a given average weight. parallelSum splits the array into one contiguous range per
 * thread, starts and joins every thread, and adds their partial sums. The term, average, corpus
 * and table are static fields that each constructor overwrites, so all workers read the latest
 * values.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.FormulaHelper;

import java.util.Vector;

/**
 * 
 * ParallelVarSumHelper
 * 
 * Helper for parallel processing of the sum of squared deltas of a term's
 * weight from its average weight.
 * 
 */
public class ParallelVarSumHelper extends Thread {

	private DocumentBean[] arr;
	private int low;
	private int high;
	private double partial;
	private static Vector<DocumentBean> corpus;
	private static LookupTableBean lookupTable;
	private static String term;
	/**
	 * The average is supplied by the caller and is not computed in this class.
	 */
	private static double avgWeight;

	public ParallelVarSumHelper(DocumentBean[] arr, int low, int high,
			String pTerm, double weight, Vector<DocumentBean> corpusList,
			LookupTableBean ltb) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		corpus = corpusList;
		term = pTerm;
		avgWeight = weight;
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

		for (int i = low; i < high && (arr.length - 1) >= i; i++) {

			DocumentBean doc = arr[i];
			double wtd = FormulaHelper.getWtd(term, doc, corpus, lookupTable);
			// A weight of 0.7 against an average of 0.5 adds (0.2)² = 0.04.
			total += Math.pow((wtd - avgWeight), 2.0);

		}

		return total;
	}

	public static double parallelSum(DocumentBean[] arr, String pTerm,
			double weight, Vector<DocumentBean> corpusList,
			LookupTableBean ltb) {
		return parallelSum(arr, Runtime.getRuntime().availableProcessors(),
				pTerm, weight, corpusList, ltb);
	}

	public static double parallelSum(DocumentBean[] arr, int threads,
			String pTerm, double weight, Vector<DocumentBean> corpusList,
			LookupTableBean ltb) {
		// size is the ceiling of documents per thread, and sum clips the ranges that run past the
		// array's end.
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelVarSumHelper[] sums = new ParallelVarSumHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelVarSumHelper(arr, i * size, (i + 1) * size,
					pTerm, weight, corpusList, ltb);
			sums[i].start();
		}
		try {

			for (ParallelVarSumHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		double total = 0;
		for (ParallelVarSumHelper sum : sums) {
			total += sum.getPartialSum();
		}
		// The raw sum of squared differences is returned; no division by a document count happens
		// here.
		return total;
	}

}

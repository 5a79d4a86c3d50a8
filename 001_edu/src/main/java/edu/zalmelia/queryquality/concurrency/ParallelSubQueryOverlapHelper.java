/*
 * Ranks each sub-query in an array against the corpus, counts how many of its top k documents also
 * appear in the original result list, and returns the sample standard deviation of those counts.
 * parallelOverlap splits the queries into one contiguous range per thread. Each worker records its
 * counts in its own synchronized list, and after joining every worker the calling instance gathers
 * those lists into its own and computes the mean and deviation. Unlike the other helpers, its
 * inputs are instance fields, so workers do not share them.
 */
package edu.zalmelia.queryquality.concurrency;

import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.ir.IRPerformOperations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * 
 * ParallelSubQueryOverlapHelper
 * 
 * Helper for utilizing multiple cores to rank query sub-samples and to
 * calculate the standard deviation of their overlaps with the original results.
 * 
 */
public class ParallelSubQueryOverlapHelper extends Thread {

	private QueryBean[] arr;
	private int low;
	private int high;
	private Vector<DocumentBean> corpus;
	private HashSet<String> badWords;
	private Vector<DocumentBean> origResults;
	/**
	 * The k of top-k: how many leading ranked documents are compared with the original results.
	 */
	private int iterationThreshold;
	/**
	 * Holds one overlap count per processed query; the constructor always gives each instance a
	 * fresh list.
	 */
	private List<Integer> overlaps = null;

	public ParallelSubQueryOverlapHelper(QueryBean[] arr, int low, int high,
			HashSet<String> bad, Vector<DocumentBean> orig, int k,
			Vector<DocumentBean> corpusList) {
		this.arr = arr;
		this.low = low;
		this.high = high;

		corpus = corpusList;
		badWords = bad;
		origResults = orig;
		iterationThreshold = k;
		overlaps = Collections.synchronizedList(new ArrayList<Integer>());

	}

	public void run() {
		try {
			// Only IOException and ParseException are caught and printed; either one stops this
			// worker's remaining queries, so its list keeps counts only for the queries handled
			// before the failure.
			overlap(arr, origResults, low, high);
		} catch (IOException | ParseException e) {
			e.printStackTrace();
		}
	}

	public void overlap(QueryBean[] arr, Vector<DocumentBean> orig)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {
		overlap(arr, orig, 0, arr.length);
	}

	public void overlap(QueryBean[] arr, Vector<DocumentBean> orig, int low,
			int high) throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {

		for (int i = low; i < high && (arr.length - 1) >= i; i++) {
			QueryBean qb = arr[i];

			Vector<DocumentBean> tmpRankedList = IRPerformOperations
					.getRankedList(qb, corpus, badWords);

			Vector<DocumentBean> topTmpRankedList = new Vector<DocumentBean>();
			// Needs at least k ranked documents, because elementAt throws
			// ArrayIndexOutOfBoundsException past the end of the Vector.
			for (int j = 0; j < iterationThreshold; j++) {
				topTmpRankedList.add(tmpRankedList.elementAt(j));
			}
			int overlap = 0;
			for (DocumentBean db : topTmpRankedList) {
				// contains relies on DocumentBean.equals, so each count lies between 0 and k.
				if (orig.contains(db)) {
					overlap++;
				}
			}

			overlaps.add(overlap);
		}
	}

	public double parallelOverlap(QueryBean[] arr, HashSet<String> bad,
			Vector<DocumentBean> orig, int k, Vector<DocumentBean> corpusList) {
		return parallelOverlap(arr, Runtime.getRuntime().availableProcessors(),
				bad, orig, k, corpusList);
	}

	public double parallelOverlap(QueryBean[] arr, int threads,
			HashSet<String> bad, Vector<DocumentBean> orig, int k,
			Vector<DocumentBean> corpusList) {
		int size = (int) Math.ceil(arr.length * 1.0 / threads);
		ParallelSubQueryOverlapHelper[] sums = new ParallelSubQueryOverlapHelper[threads];
		for (int i = 0; i < threads; i++) {

			sums[i] = new ParallelSubQueryOverlapHelper(arr, i * size,
					(i + 1) * size, bad, orig, k, corpusList);
			sums[i].start();
		}
		try {

			for (ParallelSubQueryOverlapHelper sum : sums) {
				sum.join();
			}
		} catch (InterruptedException e) {
		}

		// each worker records into its own list; gather them here, replacing an earlier call's overlaps
		overlaps.clear();
		for (ParallelSubQueryOverlapHelper helper : sums) {
			overlaps.addAll(helper.overlaps);
		}

		double mean = 0;
		// Iterating a synchronized list needs an explicit lock on the list itself, because the
		// list's own methods lock only single calls.
		synchronized (overlaps) {
			for (Integer num : overlaps) {

				mean += num;
			}
		}
		// Counts 3 and 5 give a mean of 4, squared deviations of 1 and 1, and a sum of 2.
		mean /= overlaps.size();

		Vector<Double> deviations = new Vector<Double>();

		for (Integer num : overlaps) {

			deviations.add(((double) num - mean) * ((double) num - mean));
		}
		double sum = 0;
		for (Double num : deviations) {
			sum += num;

		}

		// Dividing by n−1 gives the sample deviation; the 3 and 5 example gives sqrt(2/1) ≈ 1.414.
		// A single count gives 0/0, which is NaN, so 0 is returned.
		double so = Math.sqrt(sum / (overlaps.size() - 1));

		if (Double.isNaN(so))
			return 0;
		else {
			return so;
		}
	}
}

/*
 * Computes post-retrieval query performance predictors from a query, a document corpus and a
 * ranked result list. Each public static method is a separate scorer that first cuts the ranked
 * list to a top-k prefix. Some scorers compare term probability distributions over the corpus
 * vocabulary (the clarity variants). Others rerun retrieval through IRPerformOperations on derived
 * or perturbed input and measure agreement with the original ranking (feedback, subquery overlap,
 * robustness, first-rank change, clustering, spatial correlation), and the last two summarise the
 * retrieval scores themselves. getQueryFeedback calls getClarity once per candidate term, and
 * getClusteringTendency stores its inputs and intermediate documents in static fields that every
 * call overwrites.
 */
package edu.zalmelia.queryquality;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.bean.TermBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.ir.IRPerformOperations;
import edu.zalmelia.queryquality.concurrency.ParallelWicHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

public class PostRetrievalHelper {

	/**
	 * Static and written only by getClusteringTendency, so after a call they hold that call's two
	 * similarity values.
	 */
	private static double ctNumerator = 0.0;
	private static double ctDenominator = 0.0;
	/**
	 * Set during getClusteringTendency: the sampled outside document, the top document it
	 * retrieves, and that document's best match among the other top documents.
	 */
	private static DocumentBean markedPoint;
	private static DocumentBean nearestNeighbor;
	private static DocumentBean randomlySelected;
	/**
	 * Assigned at the start of getClusteringTendency; the same-named parameters of the other
	 * methods shadow these fields.
	 */
	private static Vector<DocumentBean> documentCorpus;
	private static QueryBean pQuery;

	/* clarity */
	public static double getClarity(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus, Vector<DocumentBean> rankedList) {

		double clarity = 0.0;
		double lambda = 0.6;

		// The sum runs over every distinct term of the whole corpus, not just the ranked list, so
		// cost grows with corpus vocabulary size.
		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper
				.getUniqueTermsFromCorpus(documentCorpus);
		Iterator<String> it = vocabulary.iterator();

		while (it.hasNext()) {
			String term = it.next();
			double ptDq = FormulaHelper.getPtermRankedList(term, rankedList,
					documentCorpus, pQuery, lambda);
			double ptD = FormulaHelper.getPtermCorpus(term, documentCorpus);

			// Each term adds ptDq * log10(ptDq / ptD); for example, ptDq = 0.02 and ptD = 0.002
			// adds 0.02 * 1 = 0.02.
			clarity += ptDq * Math.log10(ptDq / ptD);
		}
		return clarity;
	}

	/* JSD clarity */
	public static double getJSDClarity(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus, Vector<DocumentBean> rankedList) {

		double JSDclarity = 0.0;
		// Same loop as getClarity, but with lambda 0.99 instead of 0.6 passed to the ranked-list
		// probability helper.
		double lambda = 0.99;

		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper
				.getUniqueTermsFromCorpus(documentCorpus);
		Iterator<String> it = vocabulary.iterator();

		while (it.hasNext()) {
			String term = it.next();
			double ptDq = FormulaHelper.getPtermRankedList(term, rankedList,
					documentCorpus, pQuery, lambda);
			double ptD = FormulaHelper.getPtermCorpus(term, documentCorpus);

			// Each distribution is compared with their average; for ptDq = 0.3 and ptD = 0.1 the
			// mean is 0.2, giving 0.3*log10(1.5) + 0.1*log10(0.5) ≈ 0.0528 - 0.0301 = 0.0227.
			JSDclarity += ptDq
					* Math.log10(ptDq / (0.5 * (ptDq + ptD)));
			JSDclarity += ptD
					* Math.log10(ptD / (0.5 * (ptDq + ptD)));

		}
		return JSDclarity;
	}

	/* Ranked Clarity Flat */
	public static double getRankedClarityFlat(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus, Vector<DocumentBean> rankedList) {
		
		double clarity = 0.0;
		double lambda = 0.6;
		
		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper.getUniqueTermsFromCorpus(documentCorpus);
		Iterator<String> it = vocabulary.iterator();
		
		while (it.hasNext()) {
			String term = it.next();
			// Identical to getClarity apart from the helper that builds the ranked-list term
			// probability.
			double ptDq = FormulaHelper.getPtermRankedListForRankedClarityFlat(term, rankedList, documentCorpus, pQuery, lambda);
			double ptD = FormulaHelper.getPtermCorpus(term, documentCorpus);
			
			clarity += ptDq * Math.log10(ptDq / ptD);
		}
		return clarity;
	}

	/* Ranked Clarity Linear */
	public static double getRankedClarityLinear(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus, Vector<DocumentBean> rankedList) {
		
		double clarity = 0.0;
		double lambda = 0.6;
		
		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper.getUniqueTermsFromCorpus(documentCorpus);
		Iterator<String> it = vocabulary.iterator();
		
		while (it.hasNext()) {
			String term = it.next();
			// Identical to getClarity apart from the linear-variant helper for the ranked-list
			// term probability.
			double ptDq = FormulaHelper.getPtermRankedListForRankedClarityLinear(term, rankedList, documentCorpus, pQuery, lambda);
			double ptD = FormulaHelper.getPtermCorpus(term, documentCorpus);
			
			clarity += ptDq * Math.log10(ptDq / ptD);
		}
		return clarity;
	}

	/* query feedback score */
	public static double getQueryFeedback(Vector<DocumentBean> rankedList,
			Vector<DocumentBean> documentCorpus, HashSet<String> badWordsSet)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {

		double qf = 0.0;
		// k is the size of both compared top lists, and m is the number of expansion terms put
		// into the new query.
		int k = 20;
		int m = 20;
		Vector<DocumentBean> top = new Vector<DocumentBean>();

		// rankedList must hold at least k = 20 documents, or elementAt throws.
		for (int i = 0; i < k; i++) {
			top.add(rankedList.elementAt(i));
		}

		// compute clarity for all terms in top
		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper
		.getUniqueTermsFromCorpus(top);
		Iterator<String> it = vocabulary.iterator();

		Vector<TermBean> rankedVocabulary = new Vector<TermBean>();

		while (it.hasNext()) {
			String term = it.next();

			TermBean tb = new TermBean();
			tb.setTerm(term);

			QueryBean qb = new QueryBean();

			Vector<String> queryTerms = new Vector<String>();
			queryTerms.add(term);
			qb.setTerms(queryTerms);

			// Each candidate term is scored as a one-term query with getClarity, which walks the
			// full corpus vocabulary for every candidate.
			tb.setValueToRank(getClarity(qb, documentCorpus, rankedList));
			rankedVocabulary.add(tb);
		}
		// The order comes from TermBean's compareTo, which decides which m terms the loop below
		// takes first.
		Collections.sort(rankedVocabulary);

		// take top m terms
		QueryBean query = new QueryBean();

		Vector<String> queryTerms = new Vector<String>();
		for (int i = 0; i < m; i++) {
			queryTerms.add(rankedVocabulary.elementAt(i).getTerm());
		}
		query.setTerms(queryTerms);

		// The expansion query is run against the whole corpus, and the loop below needs at least k
		// results from it.
		Vector<DocumentBean> rankedListNewQuery = IRPerformOperations
				.getRankedList(query, documentCorpus, badWordsSet);
		Vector<DocumentBean> newTop = new Vector<DocumentBean>();

		for (int i = 0; i < k; i++) {
			newTop.add(rankedListNewQuery.elementAt(i));
		}

		// compute overlap between the two rankings
		for (DocumentBean db : newTop) {
			if (top.contains(db))
				qf += 1.0;
		}

		return qf;
	}

	/* subquery overlap score */
	public static double getSubqueryOverlap(Vector<DocumentBean> originalResult,
			QueryBean pQuery, HashSet<String> badWordsSet, LuceneHelper lucene)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {

		// The top list holds min(10, originalResult.size()) documents.
		int iterationThreshold = 10;
		Vector<String> queryTerms = pQuery.getTerms();

		Vector<DocumentBean> topKOriginalResult = new Vector<DocumentBean>();

		// k = min(10, originalResult.size())
		if (iterationThreshold > originalResult.size()) {
			iterationThreshold = originalResult.size();
		}

		for (int i = 0; i < iterationThreshold; i++) {
			topKOriginalResult.add(originalResult.elementAt(i));
		}

		Vector<Integer> overlaps = new Vector<Integer>();

		for (String term : queryTerms) {

			// Blank terms are skipped, so they add no entry to overlaps.
			if (term.trim().length() < 1) {
				continue;
			}

			Vector<String> tmpQueryTerms = new Vector<String>();
			tmpQueryTerms.add(term);
			Vector<DocumentBean> results = lucene.performQuery(term);

			int overlap = 0;

			// Matching is by trimmed, case-insensitive name, and a result is counted once for
			// every top document carrying that name.
			for (DocumentBean result : results) {
				for (DocumentBean orig_result : topKOriginalResult) {
					if (result.getName().trim().equalsIgnoreCase(
							orig_result.getName().trim())) {
						overlap++;
					}
				}
			}
			overlaps.add(overlap);
		}

		int sum = 0;
		for (Integer overlap : overlaps) {
			sum += overlap;
		}

		// The mean and squared deviations below feed a sample standard deviation with n - 1 in the
		// divisor.
		double mean = (double) sum / overlaps.size();
		Vector<Double> deviations = new Vector<Double>();

		for (Integer num : overlaps) {
			deviations.add((num - mean) * (num - mean));
		}

		double deviationSum = 0;
		for (Double num : deviations) {
			deviationSum += num;
		}

		double denominator = overlaps.size() - 1;
		// With one counted term, n - 1 is 0 and is replaced by Double.MIN_VALUE; that term's
		// deviation is also 0, so the result is 0.
		if (denominator <= 0) {
			denominator = Double.MIN_VALUE;
		}
		double so = Math.sqrt(deviationSum / denominator);

		return so;
	}

	// calculate the spearman coefficient between the two score vectors
	/* robustness score */
	public static double getRobustnessScore(Vector<DocumentBean> rankedList,
			QueryBean pQuery, HashSet<String> badWordsSet)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {

		// Up to 50 top documents are perturbed in each of 100 rounds.
		int k = 50;
		int numberOfIterations = 100;
		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();

		if (rankedList.size() < k) {
			k = rankedList.size();
		}

		for (int i = 0; i < k; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		double pearsonTotal = 0.0;

		for (int j = 0; j < numberOfIterations; j++) {

			Vector<DocumentBean> perturbatedRankedList = new Vector<DocumentBean>();

			for (DocumentBean db : topRankedList) {
				// Every round perturbs each top document against the query, then reranks only the
				// perturbed copies.
				DocumentBean pdb = FormulaHelper.getPerturbedDocument(db,
						pQuery);
				perturbatedRankedList.add(pdb);
			}

			Vector<DocumentBean> rankedListObtained = IRPerformOperations
					.getRankedList(pQuery, perturbatedRankedList, badWordsSet);

			double[] distribution1 = new double[topRankedList.size()];
			double[] distribution2 = new double[topRankedList.size()];

			// distribution1 holds the original rank i, and distribution2 holds the new position of
			// the document with the same name, or -1 if none; a document moving from rank 0 to
			// rank 2 gives the pair (0, 2).
			for (int i = 0; i < topRankedList.size(); i++) {
				distribution1[i] = i;
				int tmp = -1;

				for (int r = 0; r < rankedListObtained.size(); r++) {
					if (rankedListObtained.get(r).getName().equals(
							topRankedList.elementAt(i).getName())) {
						tmp = r;
						break;
					}
				}
				distribution2[i] = tmp;
			}

			// Despite the variable name, the value comes from the Spearman helper.
			double pearson = FormulaHelper.getSpearmanCorrelation(distribution1,
					distribution2);
			pearsonTotal += pearson;
		}

		// The mean over 100 rounds is returned, with a NaN mean replaced by 0.0.
		double var = pearsonTotal / numberOfIterations;
		if (Double.isNaN(var)) {
			return 0.0;
		} else {
			return var;
		}
	}

	/* first-rank change score */
	public static double getFirstRankChange(Vector<DocumentBean> rankedList,
			QueryBean pQuery, HashSet<String> badWordsSet)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {
		double frc = 0.0;
		int numberOfIterations = 100;
		int k = 50;
		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();

		if (rankedList.size() < k) {
			k = rankedList.size();
		}

		for (int i = 0; i < k; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		for (int j = 0; j < numberOfIterations; j++) {

			Vector<DocumentBean> perturbatedRankedList = new Vector<DocumentBean>();

			for (DocumentBean db : topRankedList) {
				DocumentBean pdb = FormulaHelper.getPerturbedDocument(db,
						pQuery);
				perturbatedRankedList.add(pdb);
			}

			Vector<DocumentBean> rankedListObtained = IRPerformOperations
					.getRankedList(pQuery, perturbatedRankedList, badWordsSet);

			// frc counts rounds in which the first document stays first, from 0 to 100, and an
			// empty rerun counts as a change; rankedList must not be empty.
			if ((rankedListObtained.size() != 0)
					&& (topRankedList.elementAt(0).getName().equals(
							rankedListObtained.elementAt(0).getName()))) {
				frc += 1.0;
			}
		}
		return frc;
	}

	/* Clustering tendency score */
	public static double getClusteringTendency(QueryBean pQueryIn,
			Vector<DocumentBean> rankedList,
			Vector<DocumentBean> corpusDocument, HashSet<String> badWordsSet,
			LookupTableBean ltb) throws CorruptIndexException,
			LockObtainFailedException, IOException, ParseException {

		pQuery = pQueryIn;
		documentCorpus = corpusDocument;

		double ct = 0.0;

		Random random = new Random();

		int numberOfTopDocuments = 10;
		// With a single iteration, ct / numberOfIterations is just that one ratio.
		int numberOfIterations = 1;

		if (numberOfTopDocuments > rankedList.size()) {
			numberOfTopDocuments = rankedList.size();
		}

		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();
		for (int i = 0; i < numberOfTopDocuments; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		HashSet<String> vocabulary = (HashSet<String>) FormulaHelper
				.getUniqueTermsFromCorpus(topRankedList);
		Iterator<String> it = vocabulary.iterator();

		double secondPart = 0.0;

		while (it.hasNext()) {
			String term = it.next();

			// secondPart ends as the mean, over the top-list vocabulary, of each term's max minus
			// min tf-idf across the top documents.
			secondPart += FormulaHelper.getMaxTfIdfForATerm(term,
					topRankedList)
					- FormulaHelper.getMinTfIdfForATerm(term, topRankedList);
		}
		secondPart = secondPart / vocabulary.size();

		for (int i = 0; i < numberOfIterations; i++) {

			// Corpus documents are drawn at random until one outside the top list is found, so the
			// corpus must contain such a document or this loop does not end.
			int sampledPoint = random.nextInt(corpusDocument.size());
			while (topRankedList.contains(corpusDocument.elementAt(sampledPoint))) {
				sampledPoint = random.nextInt(corpusDocument.size());
			}
			randomlySelected = corpusDocument.elementAt(sampledPoint);

			/*
			 * from the top t documents, pick a document, this will be the
			 * marked point
			 */
			QueryBean query = new QueryBean();
			// The sampled document's terms act as a query against the top documents, and the best
			// hit becomes the marked point.
			query.setTerms(randomlySelected.getTerms());
			Vector<DocumentBean> locList = IRPerformOperations.getRankedList(
					query, topRankedList, badWordsSet);

			if (locList.size() != 0) {

				markedPoint = locList.elementAt(0);

				query = new QueryBean();
				query.setTerms(markedPoint.getTerms());
				// The marked point is left out, so its nearest neighbour is another document.
				Vector<DocumentBean> neighbours = new Vector<DocumentBean>(topRankedList);
				neighbours.remove(markedPoint);
				locList = IRPerformOperations.getRankedList(query,
						neighbours, badWordsSet);

				if (locList.size() != 0) {

					nearestNeighbor = locList.elementAt(0);

					ctNumerator = FormulaHelper.getSim(markedPoint,
							nearestNeighbor, pQuery, documentCorpus, ltb);
					ctDenominator = FormulaHelper.getSim(randomlySelected,
							markedPoint, pQuery, corpusDocument, ltb);

					// A zero denominator is replaced by 0.01, and only a positive numerator adds
					// to ct; for example, 0.4 / 0.1 adds 4.
					if (ctDenominator == 0.0) {
						ctDenominator = 0.01;
					}

					if (ctNumerator > 0)
						ct += ctNumerator / ctDenominator;
				}
			}
		}
		// The ratio is scaled by the tf-idf spread; for example, ct = 4 and secondPart = 0.25
		// return 1.0.
		return ((ct / numberOfIterations) * secondPart);
	}

	// use the Spearman Coefficient
	/* spatial autocorrelation score */
	public static double getSpatialCorrelation(QueryBean pQuery,
			Vector<DocumentBean> rankedList, HashSet<String> badWordsSet)
			throws CorruptIndexException, LockObtainFailedException,
			IOException, ParseException {
		int k = 50;
		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();
		Vector<DocumentBean> reorderedTopRankedList = new Vector<DocumentBean>();

		if (k > rankedList.size()) {
			k = rankedList.size();
		}

		for (int i = 0; i < k; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		for (DocumentBean db : topRankedList) {

			QueryBean qb = new QueryBean();
			// Each top document's own terms become a query run against the other top documents.
			qb.setTerms(db.getTerms());

			Vector<DocumentBean> topRankedListFiltered = new Vector<DocumentBean>();

			for (DocumentBean db2 : topRankedList) {
				if (!db2.equals(db)) {
					topRankedListFiltered.add(db2);
				}
			}

			Vector<DocumentBean> rankedListDb = IRPerformOperations
					.getRankedList(qb, topRankedListFiltered, badWordsSet);

			// The document's neighbour score is the mean score of at most 5 best-matching other
			// top documents.
			int topDocuments = 5;
			if (rankedListDb.size() < topDocuments) {
				topDocuments = rankedListDb.size();
			}

			double avgScoreTop5 = 0.0;

			for (int i = 0; i < topDocuments; i++) {
				avgScoreTop5 += rankedListDb.elementAt(i).getScore();
			}
			avgScoreTop5 = avgScoreTop5 / topDocuments;

			// Only the name and the averaged score are kept, at the same index as db.
			DocumentBean toBeAdded = new DocumentBean();
			toBeAdded.setName(db.getName());
			toBeAdded.setScore(avgScoreTop5);
			reorderedTopRankedList.add(toBeAdded);
		}

		// Both lists keep the ranked order, so each document's score is paired with its
		// neighbours' average.
		double[] distribution1 = new double[topRankedList.size()];
		double[] distribution2 = new double[topRankedList.size()];

		for (int i = 0; i < topRankedList.size(); i++) {
			distribution1[i] = topRankedList.elementAt(i).getScore();
			distribution2[i] = reorderedTopRankedList.elementAt(i).getScore();
		}

		// The result is the rank correlation between the original scores and the neighbour
		// averages.
		return FormulaHelper.getSpearmanCorrelation(distribution1,
				distribution2);
	}

	/* weighted information gain score */
	public static double getWIG(QueryBean qb, Vector<DocumentBean> corpus,
			Vector<DocumentBean> rankedList, int k) {

		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();

		if (k > rankedList.size()) {
			k = rankedList.size();
		}

		for (int i = 0; i < k; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		double sum = ParallelWicHelper.parallelSum(
				topRankedList.toArray(new DocumentBean[topRankedList.size()]),
				qb, corpus);
		// The sum from ParallelWicHelper is averaged over the capped k; for example, a sum of 3.0
		// with k = 5 gives 0.6.
		return sum / k;
	}

	/* Normalized Query Commitment score */
	public static double getNQC(Vector<DocumentBean> rankedList, int k) {
		double mu = 0.0;

		Vector<DocumentBean> topRankedList = new Vector<DocumentBean>();

		if (k > rankedList.size()) {
			k = rankedList.size();
		}

		for (int i = 0; i < k; i++) {
			topRankedList.add(rankedList.elementAt(i));
		}

		// mu is the mean score of the top k documents.
		for (DocumentBean db : topRankedList) {
			mu += (double) db.getScore();
		}
		mu = mu / (double) k;

		double numerator = 0.0;
		double denominator = 0.0;

		// The denominator sums the scores of the whole ranked list, not only the top k.
		for (DocumentBean db : rankedList) {
			denominator += (double) db.getScore();
		}

		// This is a population variance over the top k; scores 3 and 1 give mu = 2 and a numerator
		// of (1 + 1) / 2 = 1.
		for (DocumentBean db : topRankedList) {
			numerator += Math.pow(((double) db.getScore() - mu), 2);
		}
		numerator = numerator / (double) k;

		double result = 0.0;

		// A zero score sum gives 0.0; with top scores 3, 1 and a full list 3, 1, 1, the result is
		// sqrt(1) / 5 = 0.2.
		if (denominator != 0.0) {
			result = Math.sqrt(numerator) / denominator;
		}
		return result;
	}
}

/*
 * Computes pre-retrieval quality scores for a query from its terms and a document corpus, each
 * public static method returning one double. Most methods follow one pattern: loop over the
 * query's term list, get a per-term statistic from FormulaHelper against the corpus, and reduce
 * the values to a sum, mean, maximum, median or population standard deviation. The deviation
 * methods first call the matching average method and then compute each term's statistic again. No
 * state is shared between calls. The tf-idf and variance methods also take a LookupTableBean.
 */
package edu.zalmelia.queryquality;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.peldatec.IR.model.exception.InvalidQueryException;

public class PreRetrievalHelper {
	
	/**
	 * Average number of occurrences of the query terms in the
	 *  documents of the collection.
	 *     
	 *      Specifically: Sum_{t in q} SUM_{d in D} tf(t, d) / |q|
	 *       with tf(t, d) the number of occurrences of t in d
	 * @param pQuery
	 * @param documentCorpus
	 * @return
	 */
	public static double getSharedTermDensity(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		// Every occurrence in every document is counted, and a repeated query term is counted once
		// per repetition. For example, with terms [a, b], where a occurs 3 times across the corpus
		// and b 5 times, the result is 8/2 = 4.0. An empty term list gives 0/0, which is NaN.
		int overlap = 0;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			for (DocumentBean doc : documentCorpus) {
				overlap += doc.getNumberOfTimesForAterm(t);
			}
		}
		return (double) overlap / (double) terms.size();
	}
	
	
	public static double getAvgIdf(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		double avgIdf = 0.0d;
		double sumIdf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		// The mean runs over the term list including duplicates, so an empty query yields NaN from
		// 0.0/0.
		for (String t : terms) {
			sumIdf += FormulaHelper.getIdf(t, documentCorpus);
		}
	
		avgIdf = sumIdf / (double) terms.size();
		return avgIdf;
	}
	
	public static double getMaxIdf(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		// Starting at 0.0 means the result is never below zero, and an empty query returns 0.0.
		double maxIdf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();

		for (String t : terms) {
			double tmpIdf = FormulaHelper.getIdf(t, documentCorpus);
			
			if (tmpIdf >= maxIdf)
				maxIdf = tmpIdf;
		}
		return maxIdf;
	}
	
	public static double getDevIdf(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		double avgIdf = getAvgIdf(pQuery, documentCorpus);
		double devIdf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
	
		for (String t : terms) {
			// Each term's IDF is computed again here, on top of the pass inside getAvgIdf.
			devIdf += Math.pow((FormulaHelper.getIdf(t, documentCorpus) -avgIdf), 2);
		}
		
		// This is a population deviation, dividing by n rather than n-1. IDFs 1 and 3 give mean 2
		// and sqrt((1+1)/2) = 1.
		devIdf = Math.sqrt(devIdf / (double) terms.size());
		
		return devIdf;
	}
	
	
	public static double getAvgIctf(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		double avgIctf = 0.0d;
		double sumIctf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			sumIctf += FormulaHelper.getIctf(t, documentCorpus);
		}
	
		avgIctf = sumIctf / (double) terms.size();
		return avgIctf;
	}
	
	public static double getMaxIctf(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		
		double maxIctf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();

		for (String t : terms) {
			double tmpIctf = FormulaHelper.getIctf(t, documentCorpus);
			
			if (tmpIctf >= maxIctf)
				maxIctf = tmpIctf;
		}
		return maxIctf;
	}
	
	public static double getDevIctf(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		
		double avgIctf = getAvgIctf(pQuery, documentCorpus);
		double devIctf = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
	
		for (String t : terms) {
			devIctf += Math.pow((FormulaHelper.getIctf(t, documentCorpus) -avgIctf), 2);
		}
		
		// This has the same shape as getDevIdf but uses ICTF values, including the division by n.
		devIctf = Math.sqrt(devIctf / (double) terms.size());
		
		return devIctf;
	}
	
	
	
	public static double getSCS(QueryBean pQuery,
			Vector<DocumentBean> documentCorpus) {
		
		double scs = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			double prq = 0.0d;
			double prd = 0.0d;
	
			prq = FormulaHelper.getPrQuery(t, pQuery);
			prd = FormulaHelper.getPrDocumentCorpus(t, documentCorpus);
			
			if (prd > 0.0d) {
				// Each term adds prq * log2(prq/prd), with the base change done by dividing log10
				// values. For example, prq 0.5 and prd 0.25 give 0.5 * 1 = 0.5. Terms with prd 0
				// are skipped, so the ratio never divides by zero. A repeated term contributes
				// once per occurrence.
				scs += prq * (Math.log10((prq / prd)) / Math.log10(2));
			}
		}
		return scs;
	}
	
	public static double getSumSCQ(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double sumSCQ = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			sumSCQ += FormulaHelper.getSCQ(t, documentCorpus);
		}
		
		return sumSCQ;
	}
	
	public static double getMaxSCQ(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double maxSCQ = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			double tmpSCQ = FormulaHelper.getSCQ(t, documentCorpus);
			if (tmpSCQ >= maxSCQ) {
				maxSCQ = tmpSCQ;
			}
		}
		
		return maxSCQ;
	}

	public static double getAvgSCQ(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double avgSCQ = 0.0d;
		
		double sumSCQ = getSumSCQ(pQuery, documentCorpus);
		
		// This divides by the term count including duplicates, matching the loop in getSumSCQ.
		avgSCQ = sumSCQ / (double) pQuery.getTerms().size();
		
		return avgSCQ;
	}
	
	
	
	
	public static double getQS(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double qs = 0.0d;
		
		// Only distinct terms are used here. A document is added once even when it holds several
		// query terms, because the Vector.contains check relies on DocumentBean equality.
		Vector<String> terms = pQuery.getUniqueTerms();
		Vector<DocumentBean> documentsContainingAqueryTerm = new Vector<DocumentBean>();

		
		for (String t : terms) {
			for (DocumentBean d : documentCorpus) {
				if (d.getTerms().contains(t) && !documentsContainingAqueryTerm.contains(d))
					documentsContainingAqueryTerm.add(d);
			}
		}
		
		
		// The result is the fraction of the corpus that contains any query term. For example, 3 of
		// 10 documents gives 0.3. An empty corpus gives 0/0.0, which is NaN.
		qs = documentsContainingAqueryTerm.size() / (double) documentCorpus.size();
		
		return qs;
	}
	
	
	
	public static double getAvgEntropy(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double avgEntropy = 0.0d;
		double sumEntropy = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {
			sumEntropy += FormulaHelper.getEntropy(t, documentCorpus);
		}
	
		avgEntropy = sumEntropy / (double) terms.size();
		return avgEntropy;
	}
	
	public static double getMedianEntropy(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double medianEntropy = 0.0d;
		
		Vector<Double> medianVector = new Vector<Double>();
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {			
			medianVector.add(FormulaHelper.getEntropy(t, documentCorpus));
		}
		
		Collections.sort(medianVector);
		
		// After the ascending sort, index size/2 picks the middle value for odd sizes (3 values,
		// index 1) and the upper of the two middle values for even sizes (4 values, index 2). The
		// else branch covers a single value. An empty query makes elementAt(0) throw
		// ArrayIndexOutOfBoundsException.
		if (medianVector.size() > 1)
			medianEntropy = medianVector.elementAt(medianVector.size() / 2);
		else
			medianEntropy = medianVector.elementAt(0);
		
		return medianEntropy;
	}
	
	public static double getMaxEntropy(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		// The start is Integer.MIN_VALUE widened to double, so negative entropies can still win.
		// An empty query returns -2147483648.0.
		double maxEntropy = Integer.MIN_VALUE;
		
		Vector<String> terms = pQuery.getTerms();
		
		for (String t : terms) {			
			double tmpEntropy = FormulaHelper.getEntropy(t, documentCorpus);
			
			if (tmpEntropy >= maxEntropy)
				maxEntropy = tmpEntropy;
		}
		
		return maxEntropy;
	}
	
	public static double getDevEntropy(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double avgEntropy = getAvgEntropy(pQuery, documentCorpus);
		double devEntropy = 0.0d;
		
		Vector<String> terms = pQuery.getTerms();
	
		for (String t : terms) {
			devEntropy += Math.pow((FormulaHelper.getEntropy(t, documentCorpus) -avgEntropy), 2);
		}
		
		devEntropy = Math.sqrt(devEntropy / (double) terms.size());
		
		return devEntropy;
	}
	
	
	
	public static double getCS(QueryBean pQuery, Vector<DocumentBean> documentCorpus) throws InvalidQueryException, InterruptedException, ExecutionException {
		double cs = 0.0d;
		Vector<DocumentBean> documentsContainingOneQueryTerm = new Vector<DocumentBean>();
		
		// Unlike getQS, this iterates all terms including repeats. The contains check still keeps
		// each document only once.
		for (String t : pQuery.getTerms()) {
			for (DocumentBean d : documentCorpus) {
				
				if (d.getTerms().contains(t) && !documentsContainingOneQueryTerm.contains(d))
					documentsContainingOneQueryTerm.add(d);
			}
			
		}
		
		int N = documentsContainingOneQueryTerm.size();
		
		// N counts the documents holding at least one query term, and the pairs drawn below are
		// indices into that list.
		int sampleSize = FormulaHelper.getSlovinSampleSize(N, 99.0);
		
		// random pairs of distinct documents, keyed by the first document index
		HashMap<Integer, Integer> sample = new HashMap<Integer, Integer>();
		Random rand = new Random();
		
		// The loop ends once the map holds sampleSize distinct first indices. A put with an
		// existing i replaces that index's earlier partner, so each first index keeps exactly one
		// pair.
		while (sample.size() < sampleSize) {
			
			int i = rand.nextInt(N);
			int j = rand.nextInt(N);
			
			// j is redrawn until it differs from i, so a document is never paired with itself.
			while (i == j) {
				j = rand.nextInt(N);
			}
			
			sample.put(i, j);
		}
		
		Iterator<Map.Entry<Integer, Integer>> it = sample.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> pair = it.next();
			Vector<DocumentBean> filtered = new Vector<DocumentBean>();
			// filtered holds only the two documents of the current pair and is passed as the third
			// argument to getSim.
			filtered.add(documentsContainingOneQueryTerm.elementAt(pair.getKey()));
			filtered.add(documentsContainingOneQueryTerm.elementAt(pair.getValue()));
			
			cs = cs + FormulaHelper.getSim(documentsContainingOneQueryTerm.elementAt(pair.getKey()), documentsContainingOneQueryTerm.elementAt(pair.getValue()), filtered);
		}
		
		// This turns the summed similarities into a mean over the sampled pairs. When sampleSize
		// is 0, no pairs are drawn and 0.0 is returned.
		if (sampleSize > 0)
			cs = cs / (double) sampleSize;
		
		return cs;
	}
	
	
	/**
	 * tf is how often the term occurs in the query, compared trimmed and case-insensitively. The
	 * idf is looked up with the untrimmed term. The sum runs over the distinct terms, so a term
	 * written twice has tf 2 and adds 2 * idf once.
	 */
	public static double getSumTfIdf(QueryBean pQuery, Vector<DocumentBean> documentCorpus, LookupTableBean ltb) {
		double sumTfIdf = 0.0d;
		
		// Iteration follows first-appearance order, with exact-string duplicates removed. Terms
		// that differ only in case or surrounding spaces remain separate entries.
		for (String term : new LinkedHashSet<String>(pQuery.getTerms())) {
			int tf = 0;
			for (String term2 : pQuery.getTerms()) {
				if (term.trim().equalsIgnoreCase(term2.trim()))
					tf++;
			}
			double idf = ltb.getIdf(term);
			sumTfIdf += tf * idf;
		}
		
		return sumTfIdf;
	}
	
	public static double getAvgTfIdf(QueryBean pQuery, Vector<DocumentBean> documentCorpus, LookupTableBean ltb) {
		double sum = getSumTfIdf(pQuery, documentCorpus, ltb);
		
		// The sum runs over distinct terms, but this divides by the total term count including
		// repeats.
		return sum / (double) pQuery.getTerms().size();
	}
	
	public static double getSumVar(QueryBean pQuery, Vector<DocumentBean> documentCorpus, LookupTableBean ltb) throws InterruptedException, ExecutionException {
		double sumVar = 0.0d;
		
		for (String t : pQuery.getUniqueTerms()) {
			double var = FormulaHelper.getVar(t, documentCorpus, ltb);
			// Each distinct term's variance is multiplied by the count that
			// QueryBean.getNumberOfTimesForAterm reports, so repeats are weighted rather than
			// iterated.
			var = var * pQuery.getNumberOfTimesForAterm(t);
			sumVar += var;
		}
		
		return sumVar;
	}
	
	public static double getAvgVar(QueryBean pQuery, Vector<DocumentBean> documentCorpus, LookupTableBean ltb) throws InterruptedException, ExecutionException {
		double avgVar = 0.0d;
		double sumVar = getSumVar(pQuery, documentCorpus, ltb);
		
		// This divides by the full term count, including duplicates.
		avgVar = sumVar / (double) pQuery.getTerms().size();
		
		return avgVar;
	}
	
	public static double getMaxVar(QueryBean pQuery, Vector<DocumentBean> documentCorpus, LookupTableBean ltb) throws InterruptedException, ExecutionException {
		double maxVar = 0.0d;
		Vector<String> terms = pQuery.getTerms();
		
		// Unlike getSumVar, this iterates all terms including repeats. Starting at 0.0 keeps the
		// result non-negative.
		for (String t : terms) {			
			double tmpVar = FormulaHelper.getVar(t, documentCorpus, ltb);
			
			if (tmpVar >= maxVar)
				maxVar = tmpVar;
		}
		
		return maxVar;
	}
	
	
	public static double getAvgPMI(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double avgPmi = 0.0d;
		double sumPmi = 0.0d;
		int countCouples = 0;
		
		// Every position pair with i < j is visited, so n terms give n(n-1)/2 pairs; for example,
		// 3 terms give 3 pairs. A repeated term is paired with its own copy at another position.
		for (int i = 0; i < pQuery.getTerms().size(); i++) {
			for (int j = i + 1; j < pQuery.getTerms().size(); j++) {
				countCouples++;
				sumPmi += FormulaHelper.getPMI(pQuery.getTerms().elementAt(i), pQuery.getTerms().elementAt(j), documentCorpus);
			}
		}
		
		// With fewer than two terms, countCouples stays 0 and the method returns 0.0.
		if (countCouples > 0)
			avgPmi = sumPmi / (double) countCouples;
		
		return avgPmi;
	}
	
	
	public static double getMaxPMI(QueryBean pQuery, Vector<DocumentBean> documentCorpus) {
		double maxPmi = 0.0d;
		double tmpPmi = 0.0d;
		
		for (int i = 0; i < pQuery.getTerms().size(); i++) {
			for (int j = i + 1; j < pQuery.getTerms().size(); j++) {
				tmpPmi = FormulaHelper.getPMI(pQuery.getTerms().elementAt(i), pQuery.getTerms().elementAt(j), documentCorpus);
				// Because the maximum starts at 0.0, all-negative PMI values give 0.0, as does a
				// query with fewer than two terms.
				if (tmpPmi >= maxPmi)
					maxPmi = tmpPmi;
			}
		}
		
		
		return maxPmi;
	}
	
	
	
}

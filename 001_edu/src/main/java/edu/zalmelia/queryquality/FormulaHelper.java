/*
 * Static formulas for judging how well a query fits a document collection: term statistics such as
 * idf, ictf, document frequency, entropy and SCQ, document probabilities and PMI, smoothed term
 * probabilities over the top of a ranked list, weight spread, similarities and rank correlation.
 * Most methods take the corpus as a Vector of DocumentBean and rescan it on each call, so nested
 * calls such as getMaxTfIdfForATerm, which calls getIdf once per document, make repeated passes.
 * Weight-based methods read precomputed tf and idf from a LookupTableBean and hand term-wise sums
 * to the parallel helpers. The class has no fields, so calls can be made in any order.
 */
package edu.zalmelia.queryquality;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.concurrency.ParallelAverageWtdHelper;
import edu.zalmelia.queryquality.concurrency.ParallelDocumentCrossTermHelper;
import edu.zalmelia.queryquality.concurrency.ParallelDocumentSquareTermHelper;
import edu.zalmelia.queryquality.concurrency.ParallelQueryCrossTermHelper;
import edu.zalmelia.queryquality.concurrency.ParallelQuerySquareTermHelper;
import edu.zalmelia.queryquality.concurrency.ParallelVarSumHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;
import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.LogTfIdfWeigher;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorSimilarityPerformer.CosineSimilarity;
import org.peldatec.IR.rankedList.IRankedList;

public class FormulaHelper {

	/**
	 * Counts documents whose term list contains the term, then takes the natural log of corpus
	 * size over (1 + that count); the +1 keeps the divisor above zero. With 100 documents and 9
	 * containing the term, ln(100/10) ≈ 2.30; a term in every document gives a slightly negative
	 * value.
	 */
	public static double getIdf(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		double idf = 0.0;
		double nT = 0.0;
		for(DocumentBean d : documentCorpus){
			List<String> tmpTerms = d.getTerms();
			if(tmpTerms.contains(pTerm)){
				nT++;
			}
		}
		idf = Math.log((double)documentCorpus.size()/(1+nT));
		return idf;
	}

	/**
	 * Like getIdf, but the divisor is 1 plus the total number of occurrences across all documents
	 * rather than the number of documents containing the term.
	 */
	public static double getIctf(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		double ictf = 0.0;
		double tf = 0.0;
		for(DocumentBean d : documentCorpus){
			tf += d.getNumberOfTimesForAterm(pTerm);
		}
		ictf = Math.log((double)documentCorpus.size()/(1+tf));
		return ictf;
	}

	/**
	 * Share of query tokens equal to the term; an empty query gives 0/0, which is NaN.
	 */
	public static double getPrQuery(String pTerm,QueryBean pQuery)
	{
		double prtq = 0.0;
		double tf = 0.0;
		tf = pQuery.getNumberOfTimesForAterm(pTerm);
		prtq = tf/pQuery.getTerms().size();
		return prtq;
	}

	/**
	 * Average occurrences per document: the total count is divided by the number of documents, not
	 * by the number of tokens.
	 */
	public static double getPrDocumentCorpus(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		double prtd = 0.0;
		double tf = 0.0;
		for(DocumentBean d : documentCorpus){
			tf += d.getNumberOfTimesForAterm(pTerm);
		}
		prtd = tf/documentCorpus.size();
		return prtd;
	}

	/**
	 * Multiplies (1 + ln of total occurrences) by getIdf; the tf>0 guard avoids ln(0) and leaves 0
	 * for absent terms. A term occurring once scores exactly its idf.
	 */
	public static double getSCQ(String pTerm, Vector<DocumentBean> documentCorpus)
	{
		double scq = 0.0;
		double tf = 0.0;
		for(DocumentBean d : documentCorpus){
			tf += d.getNumberOfTimesForAterm(pTerm);
		}
		if(tf>0){
			scq = (1+Math.log(tf)) * FormulaHelper.getIdf(pTerm,documentCorpus);

		}
		return scq;
	}

	/**
	 * Entropy of how the term's occurrences spread over documents, divided by the log of the
	 * corpus size, so a term spread evenly over every document reaches 1; a term absent from the
	 * corpus also returns 1.
	 */
	public static double getEntropy(String pTerm, Vector<DocumentBean> documentCorpus){
		int totalOcc = 0;
		for(DocumentBean doc : documentCorpus){
			if(doc.getTerms().contains(pTerm)){
				totalOcc += doc.getNumberOfTimesForAterm(pTerm);
			}
		}
		if(totalOcc==0){
			return 1;
		}else{
			// One probability per document, zero where the term is missing, so the list length
			// equals the corpus size used as the log base.
			Vector<Double> probabilities = new Vector<Double>();
			double prob;
			for(DocumentBean doc : documentCorpus){
				if(doc.getTerms().contains(pTerm)){
					prob = (double)doc.getNumberOfTimesForAterm(pTerm)/totalOcc;
					probabilities.add(prob);
				}
				else probabilities.add(0.0);
			}
			double entropy = 0;
			for(Double x:probabilities){
				// Values of 0 and 1 add nothing to entropy, and skipping them avoids 1/0. Example:
				// corpus of 4, term once in each of 2 documents: each p=0.5 adds 0.5*log(2)/log(4)
				// = 0.25, total 0.5.
				if(x!=1&&x!=0)
					entropy += x*(Math.log10(1/x)/Math.log10(probabilities.size()));
			}
			if(entropy==1){
				System.out.println("Maximum entropy term: "+entropy);
			}
			return entropy;
		}
	}

	/**
	 * Builds a log tf-idf weighted term-by-document matrix from every corpus document, keyed by
	 * document name, and asks a cosine vector space model for a ranked list between the two
	 * documents' names, returning its maximum similarity.
	 */
	@SuppressWarnings("unchecked")
	public static double getSim(DocumentBean doc1, DocumentBean doc2,Vector<DocumentBean> documentCorpus) throws InvalidQueryException
	{
		double sim = 0.0;

		ITermByDocumentMatrix<String, String> matrix = new BasicTermByDocumentMatrix<String, String>(
				new LogTfIdfWeigher(), "");
		int occ=0;
		// Each document becomes a term-to-count map; occ is reset for every term, so its reuse
		// across documents carries nothing over.
		for(DocumentBean d : documentCorpus){
			Map<String, Integer> tmpMap = new HashMap<String, Integer>();
			for(String s :d.getTerms()){
				if(tmpMap.containsKey(s)){
					occ = tmpMap.get(s)+1;
				}else{
					occ = 1;
				}
				tmpMap.put(s, occ);
			}
			matrix.addDocument(d.getName(),tmpMap);
		}

		IIRModel<String, String> model = new VectorSpaceModel<String, String>(matrix,
				new CosineSimilarity());
		Collection<String> first = new Vector<String>();
		Collection<String> second = new Vector<String>();
		first.add(doc1.getName());
		second.add(doc2.getName());
		IRankedList rankedList = model.getRankedList(first, second,-1.0);
		sim = rankedList.getMaxSimilarity();
		return sim;
	}

	/**
	 * Log-scaled tf times idf, both read from the lookup table, divided by document length;
	 * documentCorpus is not read. Example: tf 3, idf 2, 100 tokens gives ln(4)*2/100 ≈ 0.028.
	 */
	public static double getWtd(String pTerm, DocumentBean doc, Vector<DocumentBean> documentCorpus,LookupTableBean ltb)
	{
		return Math.log(1+ltb.getTf(doc.getName(), pTerm)) * ltb.getIdf(pTerm)/doc.getTerms().size();
	}

	public static double getDf(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		double df = 0.0;
		for(DocumentBean d : documentCorpus){
			Vector<String> tmpTerms = d.getTerms();
			if(tmpTerms.contains(pTerm)){
				df++;
			}
		}
		return df;
	}

	public static Vector<DocumentBean> getDocumentsContainingAterm(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		Vector<DocumentBean> dT = new Vector<DocumentBean>();
		for(DocumentBean d : documentCorpus){
			if(d.getTerms().contains(pTerm))
				dT.add(d);
		}
		return dT;
	}

	/**
	 * The value from the first parallel sum is passed into the second, so the two calls must run
	 * in this order. The result is sqrt(tmpSum/df), and stays 0 when no document contains the
	 * term.
	 */
	public static double getVar(String pTerm,Vector<DocumentBean> documentCorpus,LookupTableBean ltb) throws InterruptedException, ExecutionException
	{
		double var = 0.0;
		Vector<DocumentBean> documentsContainingT = getDocumentsContainingAterm(pTerm, documentCorpus);
		DocumentBean[] documentsContainingTArr = new DocumentBean[documentsContainingT.size()];
		documentsContainingTArr = documentsContainingT.toArray(documentsContainingTArr);
		double avgWeight = ParallelAverageWtdHelper.parallelSum(documentsContainingTArr, pTerm,documentCorpus, ltb);
		double tmpSum = ParallelVarSumHelper.parallelSum(documentsContainingTArr,pTerm,avgWeight,documentCorpus, ltb);
		double df = getDf(pTerm, documentCorpus);
		if(df>0)
			var = (Math.sqrt((1.0/df)*tmpSum));
		return var;
	}

	/**
	 * Log of the joint document probability over the product of the single ones; returns 0 unless
	 * all three are positive, so terms that never co-occur give 0 rather than negative infinity.
	 */
	public static double getPMI(String pTerm1, String pTerm2,Vector<DocumentBean> documentCorpus)
	{
		double pmi = 0.0;
		double prTerm1 = getPr(pTerm1, documentCorpus);
		double prTerm2 = getPr(pTerm2, documentCorpus);
		double prBoth = getPr(pTerm1,pTerm2,documentCorpus);
		if(prTerm1>0&&prTerm2>0&&prBoth>0){
			pmi = Math.log(prBoth/(prTerm1 * prTerm2));
		}
		return pmi;
	}

	/**
	 * Fraction of documents containing the term; an empty corpus gives 0/0, which is NaN.
	 */
	public static double getPr(String pTerm,Vector<DocumentBean> documentCorpus)
	{
		int count = 0;
		for(DocumentBean d : documentCorpus){
			if(d.getTerms().contains(pTerm))
				count++;
		}
		return (double)count/(double)documentCorpus.size(); 
	}

	public static double getPr(String pTerm1, String pTerm2,Vector<DocumentBean> documentCorpus)
	{
		int count = 0;
		for(DocumentBean d : documentCorpus){
			Vector<String> terms = d.getTerms();
			if(terms.contains(pTerm1)&&terms.contains(pTerm2))
				count++;
		}
		return (double)count/(double)documentCorpus.size();
	}

	/**
	 * Returns {sum, mean, max} of getVar over the query terms, in that index order. Repeated query
	 * terms count each time, an empty query makes the mean NaN, and the max starts at 0 so it is
	 * never negative.
	 */
	public static double[] getSumAvgAndMaxVar(QueryBean pQuery,Vector<DocumentBean> documentCorpus,LookupTableBean ltb) throws InterruptedException, ExecutionException
	{
		double[] result = new double[3];
		double sumVar = 0.0;
		Vector<Double> varValues = new Vector<Double>();
		double tmpVar;
		for(String t:pQuery.getTerms()){
			tmpVar = FormulaHelper.getVar(t, documentCorpus,ltb);
			sumVar += tmpVar;
			varValues.add(tmpVar);
		}
		result[0] = sumVar;
		result[1] = result[0]/pQuery.getTerms().size();
		double maxVar = 0.0;
		for(Double d : varValues){
			if(d>maxVar)
				maxVar = d;
		}
		result[2] = maxVar;
		return result;
	}

	/**
	 * Same {sum, mean, max} layout for getSCQ; because idf can be negative for a term in nearly
	 * every document, the max is floored at 0.
	 */
	public static double[] getSumAvgAndMaxSCQ(QueryBean pQuery,Vector<DocumentBean> documentCorpus){
		double[] result = new double[3];
		double sumSCQ = 0.0;
		Vector<Double> SCQValues = new Vector<Double>();
		double tmpSCQ;
		for(String t:pQuery.getTerms()){
			tmpSCQ = FormulaHelper.getSCQ(t, documentCorpus);
			sumSCQ += tmpSCQ;
			SCQValues.add(tmpSCQ);
		}
		result[0] = sumSCQ;
		result[1] = result[0]/pQuery.getTerms().size();
		double maxSCQ = 0.0;
		for(Double d : SCQValues){
			if(d>maxSCQ)
				maxSCQ = d;
		}
		result[2] = maxSCQ;
		return result;
	}

	/**
	 * Returns a HashSet, which getPDocumentQuery relies on when it casts the result.
	 */
	public static Set<String> getUniqueTermsFromCorpus(Vector<DocumentBean> documentCorpus){
		Set<String> s = new HashSet<>();
		for(DocumentBean db:documentCorpus){
			Vector<String> terms = db.getTerms();
			for(String term: terms)
				s.add(term);
		}
		return s;
	}

	public static int getTf(Vector<DocumentBean> documentCorpus,String pTerm)
	{
		int tf = 0;
		for(DocumentBean d:documentCorpus){
			tf+=d.getNumberOfTimesForAterm(pTerm);
		}
		return tf;
	}

	public static double getPtermCorpus(String pTerm,Vector<DocumentBean> corpusDocument){
		return (double)getTf(corpusDocument, pTerm)/(double)corpusDocument.size();
	}

	/**
	 * Linear mix: lambda weights the term's share of the document's tokens and 1-lambda the corpus
	 * rate. Example: lambda 0.6, 2 of 10 tokens, corpus rate 0.3 gives 0.6*0.2 + 0.4*0.3 = 0.24.
	 */
	public static double getPSingleDocument(String pTerm,DocumentBean pDocument,Vector<DocumentBean> corpusDocument,double lambda){

		double ptd = 0.0;
		int tfd = pDocument.getNumberOfTimesForAterm(pTerm);
		ptd = lambda * ((double)tfd/pDocument.getTerms().size()) + (1.0-lambda) * (FormulaHelper.getPtermCorpus(pTerm, corpusDocument));
		return ptd;
	}

	/**
	 * Sums P(term|d) * P(d|query) over the first min(10, size) documents of the ranked list; an
	 * empty list gives 0.
	 */
	public static double getPtermRankedList(String pTerm, Vector<DocumentBean> rankedList, Vector<DocumentBean> corpusDocument, QueryBean pQuery,double lambda){
		double ptDq = 0.0;
		DocumentBean db;
		int rankedListSize = rankedList.size();
		int limit = 10;
		if(rankedListSize<10)
			limit = rankedListSize;

		for(int i=0;i<limit;i++){
			db = rankedList.elementAt(i);
			ptDq += (getPSingleDocument(pTerm,db, corpusDocument, lambda) * getPDocumentQuery(pQuery,rankedList,db,corpusDocument,lambda));
		}
		return ptDq;
	}

	/**
	 * Same sum, with the flat rank weight in place of the query likelihood.
	 */
	public static double getPtermRankedListForRankedClarityFlat(String pTerm, Vector<DocumentBean> rankedList, Vector<DocumentBean> corpusDocument, QueryBean pQuery,double lambda){
		double ptDq = 0.0;
		DocumentBean db;
		int rankedListSize = rankedList.size();
		int limit = 10;
		if(rankedListSize<10)
			limit = rankedListSize;

		for(int i=0;i<limit;i++){
			db = rankedList.elementAt(i);
			ptDq += (getPSingleDocument(pTerm,db, corpusDocument, lambda) * getPDocumentQueryForRankedClarityFlat(pQuery,rankedList,db));
		}
		return ptDq;
	}

	/**
	 * Same sum, with the linearly decaying rank weight.
	 */
	public static double getPtermRankedListForRankedClarityLinear(String pTerm, Vector<DocumentBean> rankedList, Vector<DocumentBean> corpusDocument, QueryBean pQuery,double lambda){
		double ptDq = 0.0;
		DocumentBean db;

		int rankedListSize = rankedList.size();
		int limit = 10;
		if(rankedListSize<10)
			limit = rankedListSize;

		for(int i=0;i<limit;i++){
			db = rankedList.elementAt(i);
			ptDq += (getPSingleDocument(pTerm,db, corpusDocument, lambda) * getPDocumentQueryForRankedClarityLinear(pQuery,rankedList,db));
		}
		return ptDq;
	}

	/**
	 * Divides the document's query likelihood, scaled by its length over vocabulary size, by the
	 * same quantity summed over the top min(10, size) documents; documents outside the list get 0.
	 * The vocabulary is rebuilt from the whole corpus on every call.
	 */
	public static double getPDocumentQuery(QueryBean pQuery, Vector<DocumentBean> rankedList, DocumentBean pDocument, Vector<DocumentBean> corpusDocument, double lambda){
		double pdq = 0.0;
		if(!rankedList.contains(pDocument)){
			return 0.0;
		}

		HashSet<String> vocabulary = (HashSet<String>) getUniqueTermsFromCorpus(corpusDocument);

		double denominator = 0.0;
		// The vocabulary size appears in both numerator and denominator, so it cancels out of the
		// ratio.
		double numerator = (getPQueryDocument(pQuery, pDocument, corpusDocument, lambda) * ((double)pDocument.getTerms().size()/vocabulary.size()));
		int rankedListSize = rankedList.size();
		int limit = 10;
		if(rankedListSize<10)
			limit = rankedListSize;

		DocumentBean doc;
		for(int i=0;i<limit;i++){
			doc = rankedList.elementAt(i);
			denominator += getPQueryDocument(pQuery, doc, corpusDocument, lambda) * ((double)doc.getTerms().size()/vocabulary.size());
		}
		pdq = numerator/denominator;
		return pdq;
	}

	/**
	 * Returns c (20) for a document among the first 20 entries and 0 otherwise, unnormalised. The
	 * contains check means the loop reaches the document before running past a list shorter than
	 * 20.
	 */
	public static double getPDocumentQueryForRankedClarityFlat(QueryBean pQuery, Vector<DocumentBean> rankedList, DocumentBean pDocument){
		int c = 20;
		DocumentBean doc;
		if(!rankedList.contains(pDocument)){
			return 0.0;
		}
		for(int i=0 ; i<c; i++){
			doc = rankedList.elementAt(i);
			if(doc.equals(pDocument)){
				return c;
			}
		}
		return 0.0;
	}

	/**
	 * Weights the zero-based rank as 2(c+1-rank)/(c(c+1)) with c=20: rank 0 gives 42/420 = 0.1,
	 * rank 20 gives 2/420 ≈ 0.0048, and ranks above 20 give 0.
	 */
	public static double getPDocumentQueryForRankedClarityLinear(QueryBean pQuery, Vector<DocumentBean> rankedList, DocumentBean pDocument){
		int c = 20;
		int dRank = 0;
		if(!rankedList.contains(pDocument)){
			return 0.0;
		}
		for(int i=0; i<rankedList.size();i++){
			if (rankedList.elementAt(i).equals(pDocument)) {
				dRank = i;
				break;
			}

		}
		if(dRank>c)
			return 0.0;
		else
			return 2.0*(c+1-dRank)/(c*(c+1));
	}

	/**
	 * Product of the smoothed probability of each query token, so repeated tokens multiply in
	 * again; an empty query gives 1.
	 */
	public static double getPQueryDocument(QueryBean pQuery, DocumentBean pDocument,Vector<DocumentBean> corpusDocument, double lambda){
		double pQd = 1.0;
		for(String term:pQuery.getTerms()){
			pQd *= FormulaHelper.getPSingleDocument(term, pDocument, corpusDocument, lambda);
		}
		return pQd;
	}

	/**
	 * Copies name and score, keeps every non-query term with its count, and replaces each query
	 * term's count f with a Poisson draw of mean f, so repeated calls give different documents.
	 * Terms come out grouped, in getUniqueTerms order.
	 */
	public static DocumentBean getPerturbedDocument(DocumentBean document, QueryBean pQuery){
		DocumentBean result = new DocumentBean();
		int f;
		result.setName(document.getName());
		result.setScore(document.getScore());
		Vector<String> newTerms = new Vector<>();
		for(String t:document.getUniqueTerms()){
			f = document.getNumberOfTimesForAterm(t);
			if (!pQuery.getTerms().contains(t)){
				for(int i=0;i<f;i++){
					newTerms.add(t);
				}
			}else{
				for(int i=0, count=getPoisson(f);i<count;i++){
					newTerms.add(t);
				}
			}
		}
		result.setTerms(newTerms);
		return result;
	}
	/**
	 * Multiplies uniform random numbers until the product falls to e^-lambda or below and returns
	 * the number of factors minus one. With lambda 0, L is 1, so the first factor ends the loop
	 * and 0 is returned.
	 */
	public static int getPoisson(double lambda) {
		double L = Math.exp(-lambda);
		double p = 1.0;
		int k = 0;
		do {
			k++;
			p *= Math.random();
		} while (p > L);
		return k - 1;
	}

	/**
	 * Returns 0 for empty or unequal-length arrays without calling the library.
	 */
	public static double getSpearmanCorrelation(double[] scores1,double[] scores2){
		if(scores1.length==0||scores2.length==0||scores1.length!=scores2.length){
			return 0.0;
		}
		SpearmansCorrelation cor = new SpearmansCorrelation();
		return cor.correlation(scores1, scores2);
	}

	/**
	 * Product of two cosine scores: di against dj, and a synthetic document of shared terms
	 * against the query, each built from term-wise parallel sums over the corpus vocabulary.
	 * Returns 0 when any norm product is zero.
	 */
	public static double getSim(DocumentBean di,DocumentBean dj,QueryBean pQuery,Vector<DocumentBean> corpus,LookupTableBean ltb) {
		Vector<String> commonTerms = new Vector<String>();
		for (String term : di.getUniqueTerms()) {
			if (dj.getTerms().contains(term)) {
				int frequencyDj = (int) ltb.documents.get(dj.getName()).terms.get(term).tf;
				int frequencyDi = (int) ltb.documents.get(di.getName()).terms.get(term).tf;
				// Each term present in both documents is repeated ceil of the mean tf times; tf 3
				// and 4 give ceil(3.5) = 4 copies.
				int avgFrequencyDjDi = (int) Math.ceil((frequencyDj + frequencyDi) / 2.0);// take the rounded avg
				for (int i = 0; i < avgFrequencyDjDi; i++) {
					commonTerms.add(term);
				}
			}
		}
		String[] uniqueWords = getUniqueTermsFromCorpus(corpus).toArray(
				new String[getUniqueTermsFromCorpus(corpus).size()]);
		DocumentBean common = new DocumentBean();
		common.setTerms(commonTerms);
		double dikTimesDjk = 0;
		double dik2 = 0;
		double djk2 = 0;
		double ckTimesQk = 0;
		double ck2 = 0;
		double qk2 = 0;
		dikTimesDjk = ParallelDocumentCrossTermHelper.parallelSum(uniqueWords,
				di, dj, ltb);
		ckTimesQk = ParallelQueryCrossTermHelper.parallelSum(uniqueWords,
				common, pQuery, ltb);
		dik2 = ParallelDocumentSquareTermHelper
				.parallelSum(uniqueWords, di, ltb);
		djk2 = ParallelDocumentSquareTermHelper.parallelSum(uniqueWords, dj,
				ltb);
		ck2 = ParallelDocumentSquareTermHelper.parallelSum(uniqueWords, common,
				ltb);
		qk2 = ParallelQuerySquareTermHelper.parallelSum(uniqueWords, pQuery,
				ltb);
		if (djk2 * dik2 == 0 || ck2 * qk2 == 0) {
			return 0.0;
		}
		return (dikTimesDjk / Math.sqrt(djk2 * dik2))
				* (ckTimesQk / Math.sqrt(ck2 * qk2));
	}

	/**
	 * Largest raw count times idf over the documents; 0 for an empty corpus, and getIdf is
	 * recomputed for every document.
	 */
	public static double getMaxTfIdfForATerm(String term,Vector<DocumentBean> corpusDocument){
		double max=0.0;
		for(DocumentBean db: corpusDocument){
			double tfIdf=db.getNumberOfTimesForAterm(term) * FormulaHelper.getIdf(term, corpusDocument);
			if(tfIdf>max)
				max = tfIdf;
		}
		return max;
	}

	/**
	 * Starts at Double.MAX_VALUE, which is what an empty corpus returns.
	 */
	public static double getMinTfIdfForATerm(String term,Vector<DocumentBean> corpusDocument){
		double min=Double.MAX_VALUE;
		for(DocumentBean db: corpusDocument){
			double tfIdf=db.getNumberOfTimesForAterm(term) * FormulaHelper.getIdf(term, corpusDocument);
			if(tfIdf<min)
				min = tfIdf;
		}
		return min;
	}

	public static double getMaxFrequencyForATerm(String term,Vector<DocumentBean> corpusDocument){
		double max=0.0;
		for(DocumentBean db: corpusDocument){
			if(db.getNumberOfTimesForAterm(term)>max)
				max = db.getNumberOfTimesForAterm(term);
		}
		return max;
	}

	/**
	 * Usually 0 whenever any document lacks the term; Double.MAX_VALUE for an empty corpus.
	 */
	public static double getMinFrequencyForATerm(String term,Vector<DocumentBean> corpusDocument){
		double min=Double.MAX_VALUE;
		int numberOfTimesForATerm;
		for(DocumentBean db: corpusDocument){
			numberOfTimesForATerm=db.getNumberOfTimesForAterm(term);
			if(numberOfTimesForATerm<min)
				min = numberOfTimesForATerm;
		}
		return min;
	}

	/**
	 * Below 500 the whole population is used; otherwise N/(1+N*e^2) with e = (100-confidence)/100.
	 * Example: N 1000, confidence 95: e = 0.05, 1000/(1+2.5) ≈ 285.7, rounded to 286.
	 */
	public static int getSlovinSampleSize(int N,double confidence){
		int sampleSize = 0;
		double alpha = (100.0-confidence)/100.0;
		if(N<500)
			sampleSize = N;
		else
			sampleSize = (int)Math.round((double)N/(1+N*(alpha*alpha)));
		return sampleSize;
	}

}

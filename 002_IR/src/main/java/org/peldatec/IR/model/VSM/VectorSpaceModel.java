/*
 * Ranks documents by comparing columns of a term-by-document matrix with a pluggable similarity
 * measure, cosine by default. Plain queries are scored on the matrix's weighted form, while
 * feedback queries first pass through the feedback performer, which returns a reweighted matrix.
 * Both paths end in buildRankedList, which pairs each query document with every other document
 * column, optionally limited to a target set, and then cuts the list by a threshold. The cutter is
 * set to ConstantCutter on construction and can be replaced later. The feedback performer stays
 * null under two of the constructors, so it must be set before the feedback-based getRankedList is
 * called.
 */
package org.peldatec.IR.model.VSM;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.exception.ObjectNotFoundException;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorFeedbackPerformer.IVectorFeedbackPerformer;
import org.peldatec.IR.model.vectorSimilarityPerformer.CosineSimilarity;
import org.peldatec.IR.model.vectorSimilarityPerformer.IVectorSimilarityPerformer;
import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;
import org.peldatec.IR.rankedList.cutter.ConstantCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;

public class VectorSpaceModel<DocumentType extends Comparable, TermType> implements IIRModel<DocumentType, TermType> {

	/**
	 * Null when built through a constructor that takes no feedback performer; the Map-based
	 * getRankedList calls apply on it without a check.
	 */
	protected IVectorFeedbackPerformer<DocumentType, TermType> vectorFeedbackPerformer;
	private IVectorSimilarityPerformer vectorSimilarityPerformer;
	/**
	 * Passed to each BasicRankedList built here and read at call time, so a new cutter affects
	 * only later rankings.
	 */
	protected ICutter rankedListCutter;
	protected ITermByDocumentMatrix<DocumentType, TermType> termByDocumentMatrix;
	
	/**
	 * Constructor
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix) {
		init(pTermByDocumentMatrix, new CosineSimilarity(), null);
	}

	/**
	 * Constructor
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer) {
		init(pTermByDocumentMatrix, new CosineSimilarity(), pVectorFeedbackPerformer);
	}

	/**
	 * Constructor
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorSimilarityPerformer pVectorSimilarityPerformer) {
		init(pTermByDocumentMatrix, pVectorSimilarityPerformer, null);
	}
	
	/**
	 * Constructor
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorSimilarityPerformer pVectorSimilarityPerformer, IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer) {
		init(pTermByDocumentMatrix, pVectorSimilarityPerformer, pVectorFeedbackPerformer);
	}
	
	@Override
	public IVectorFeedbackPerformer<DocumentType, TermType> getFeedbacksPerformer() {
		return vectorFeedbackPerformer;
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#getRankedList(java.util.Collection, java.util.Collection, java.lang.Double)
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException {
		// Only the queries are checked; targets that are not in the matrix are never matched,
		// because scoring only visits the matrix's own documents.
		if (!this.termByDocumentMatrix.containsAll(pQueries)) {
			throw new InvalidQueryException();
		}
		
		ISparseMatrix matrix = this.termByDocumentMatrix.getWeightedMatrix();
		// A null threshold fails here with a NullPointerException, because buildRankedList takes a
		// primitive double and the Double is unboxed.
		return buildRankedList(matrix, pQueries, pTargets, pThreshold);
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#getRankedList(java.util.Collection, java.lang.Double)
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Double pThreshold) throws InvalidQueryException {
		// Null targets means each query is scored against every other document in the matrix.
		return getRankedList(pQueries, null, pThreshold);
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#getRankedList(java.util.Map, java.util.Collection, java.lang.Double)
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException {
		// Only the query keys are checked here; feedback documents inside the Feedbacks values are
		// left to the feedback performer.
		if (!termByDocumentMatrix.containsAll(pUserFeedbacks.keySet())) {
			throw new InvalidQueryException();
		}
						
		// An IncorrectVectorSpaceException from the feedback performer, such as a feedback
		// document missing from the matrix, is thrown on as an InvalidQueryException.
		IRankedList rankedList = new BasicRankedList(this.rankedListCutter);
		try {			
			// The reweighted matrix is indexed with column numbers from termByDocumentMatrix, so
			// the performer must keep the same column order.
			ISparseMatrix reweightedMatrix = this.vectorFeedbackPerformer.apply(this.termByDocumentMatrix, pUserFeedbacks);
			rankedList = buildRankedList(reweightedMatrix, pUserFeedbacks.keySet(), pTargets, pThreshold);
		} catch (IncorrectVectorSpaceException e) {
			throw new InvalidQueryException(e.getMessage());
		}

		return rankedList;
		
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#getRankedList(java.util.Map, java.lang.Double)
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks,	Double pThreshold) throws InvalidQueryException {
		// Passing null targets scores each query against every other document.
		return getRankedList(pUserFeedbacks, null, pThreshold);
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#setFeedbacksPerformer(org.peldatec.IR.model.vectorFeedbackPerformer.IVectorFeedbackPerformer)
	 */
	public void setFeedbacksPerformer(IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer) {
		this.vectorFeedbackPerformer = pVectorFeedbackPerformer;
	}

	/*
	 * (non-Javadoc)
	 * @see org.peldatec.IR.model.IIRModel#setRankedListCutter(org.peldatec.IR.rankedList.cutter.ICutter)
	 */
	public void setRankedListCutter(ICutter pCutter) {
		// Lists built by earlier calls keep the cutter they were created with.
		this.rankedListCutter = pCutter;
	}

	
	/**
	 * Create the Ranked List Element 
	 * @param pSource Source Document
	 * @param pTarget Target Document
	 * @param pSimilarityValue Similarity Value
	 * @return Ranked List Element
	 */
	private RankedListElement<DocumentType> createRankedListElement(DocumentType pSource, DocumentType pTarget, double pSimilarityValue) {
		RankedListElement<DocumentType> element = new RankedListElement<DocumentType>();
		element.setSource(pSource);
		element.setTarget(pTarget);
		element.setSimilarityValue(pSimilarityValue);
		return element;
	}
	
	/**
	 * Initialize the model
	 * @param pTermByDocumentMatrix Term by Document Matrix
	 * @param pVectorSimilarityPerformer Vector Similarity Performer
	 * @param pVectorFeedbackPerformer Vector Feedback Performer
	 */
	private void init(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorSimilarityPerformer pVectorSimilarityPerformer, IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer) {
		this.termByDocumentMatrix = pTermByDocumentMatrix;
		this.vectorSimilarityPerformer = pVectorSimilarityPerformer;
		this.vectorFeedbackPerformer = pVectorFeedbackPerformer;
		// Each constructor resets the cutter to ConstantCutter, so a custom cutter can only be
		// applied afterwards through the setter.
		this.rankedListCutter = new ConstantCutter();	
	}

	/**
	 * Build the Ranked List
	 * @param pMatrix Actual Matrix
	 * @param pQueries Actual Queries
	 * @param pTargets Targets Document
	 * @param pThreshold Similarity Threshold
	 * @return Ranked List 
	 */
	protected IRankedList buildRankedList(IMatrix pMatrix, Collection<DocumentType> pQueries, Collection<DocumentType> pTargets, double pThreshold) {
		
		// pMatrix supplies the vectors, but documents are mapped to columns through
		// termByDocumentMatrix, so both must have the same column layout.
		IRankedList rankedList = new BasicRankedList(rankedListCutter);
		
		try{
			for (Iterator<DocumentType> queriesIterator = pQueries.iterator(); queriesIterator.hasNext();) {
				DocumentType document = queriesIterator.next();
				int documentColumn = this.termByDocumentMatrix.getColumn(document);

				// The query vector is the query document's own column of pMatrix, which is the
				// weighted matrix or the reweighted one.
				double[] query = pMatrix.getColumn(documentColumn);
	
				// Columns are numbered from 1 up to and including the document count; with 3
				// documents and the query in column 2, the query is compared with columns 1 and 3.
				for (int i = 1; i <= this.termByDocumentMatrix.getDocumentCount(); i++) {
					// This skips comparing a query with itself, which would otherwise always score
					// as a best match.
					if (i!= documentColumn) {
						DocumentType targetDocument = this.termByDocumentMatrix.getDocument(i);
						
						// The target test uses the collection's contains, so it depends on how
						// DocumentType defines equality.
						if (pTargets == null || pTargets.contains(targetDocument)) {
							
							// Each similarity is computed on demand from the two column vectors,
							// so the cost grows with queries times documents.
							double similarityValue = this.vectorSimilarityPerformer.calculateSimilarity(query, pMatrix.getColumn(i));	
							RankedListElement rankedListElement = createRankedListElement(document, targetDocument, similarityValue); 
							// An element the list already reports as contained is not added again,
							// so scoring the same pair from several queries does not duplicate it.
							if (!rankedList.contains(rankedListElement)) {
								rankedList.addElement(rankedListElement);
							}
						}
					}
				}
			}
		} catch (InvalidIndexException e) {
			// These exceptions are only printed, so a failure partway through still returns the
			// elements gathered so far, cut by the threshold.
			e.printStackTrace();
		} catch (ObjectNotFoundException e) {
			e.printStackTrace();
		} catch (IncorrectVectorSpaceException e) {
			e.printStackTrace();
		}
		
		// Which elements survive the threshold is decided by the cutter that was given to the list
		// when it was created.
		return rankedList.cut(pThreshold);
	}
}

package org.peldatec.IR.model.LSI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.exception.ObjectNotFoundException;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.LSI.SSVD.SVDDecomposition;
import org.peldatec.IR.model.LSI.SSVD.SparseSingularValueDecomposition;
import org.peldatec.IR.model.LSI.SSVD.exception.DecompositionFailedException;
import org.peldatec.IR.model.LSI.SSVD.exception.InvalidSubspaceDimensionException;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorSimilarityPerformer.IVectorSimilarityPerformer;
import org.peldatec.IR.rankedList.BasicRankedList;
import org.peldatec.IR.rankedList.IRankedList;

/**
 * @param <TermType> Type of terms used in the document space.
 * Unique indetifiers shall be used with some care depending on the
 * client's needs as document space terms conflation might be lightly
 * influenced by the definition of identifiers.
 *
 * @param <DocumentType> Type of documents used in the document space.
 * Unique indetifiers shall be used with some care depending on the
 * client's needs as document space terms conflation might be lightly
 * influenced by the definition of identifiers.
 *
 * @see org.peldatec.IR.model.vectorSimilarityPerformer
 */
public class LatentSemanticIndexing<DocumentType extends Comparable,
									TermType>
extends VectorSpaceModel<DocumentType, TermType>
{
	/**
	 * Relevance feedback strategy such that feedback are first
	 * applied to the non-reduced document space and then the space
	 * is reduced.
	 */
	public static final int APPLY_FEEDBACKS_THEN_REDUCE = 2;
	/**
	 * Name of the file holding the decomposition.
	 */
	public static final String DECOMPOSITION_FILE_NAME = "decomposition.svd";
	/**
	 * Relevance feedback strategy such that the document space is
	 * reduced and then feedback are applied.
	 */
	public static final int REDUCE_THEN_APPLY_FEEDBACKS = 1;
	/**
	 * Strategy used to apply relevance feedback.
	 *
	 * @see #APPLY_FEEDBACKS_THEN_REDUCE
	 * @see #REDUCE_THEN_APPLY_FEEDBACKS
	 */
	private int feedbackStrategy;
	/**
	 * If true, the factorisation shall be perforemed again.
	 */
	private boolean forceRebuilding;
	/**
	 * The dimension of the reduced space.
	 */
	private int subspaceDimension;
	/**
	 * Where to save the calculated decomposition.
	 */
	private String workingFolder;

	////////////////////////////////////////////////////////////////////////////
	// Public section
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Initializes the information retrival system.
	 *
	 * @param pTermByDocumentMatrix Term by document matrix that contains the
	 * base document space.
	 *
	 * @param pWorkingFolder Folder where the singular value decomposition
	 * is saved.
	 *
	 * @param pReducedSpaceDimension Dimension of the reduced feature space.
	 * It shall be at least 2.
	 *
	 * @param pForceRebuilding If true, the factorisation shall be performed again.
	 * Otherwise, the serialized factorized version shall be used.
	 *
	 * @exception InvalidSubspaceDimensionException If the dimension of the reduced space
	 * is smaller than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
								  IVectorSimilarityPerformer pVectorSimilarityPerformer,
								  String pWorkingFolder,
								  int pReducedSpaceDimension,
								  boolean pForceRebuilding)
		throws InvalidSubspaceDimensionException
	{
		super(pTermByDocumentMatrix, pVectorSimilarityPerformer);
		// The check has to follow the super call, which Java requires first, so the superclass has
		// already been initialized when this exception is thrown. The value is later used as both
		// sides of the concept block.
		if (pReducedSpaceDimension < 2)
			throw new InvalidSubspaceDimensionException();
		// These constructors without a strategy argument always use REDUCE_THEN_APPLY_FEEDBACKS.
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, REDUCE_THEN_APPLY_FEEDBACKS, pForceRebuilding);
	}

	/**
	 * Initializes the information retrival system.
	 *
	 * @param pTermByDocumentMatrix Term by document matrix that contains the
	 * base document space.
	 *
	 * @param pWorkingFolder Folder where the singular value decomposition
	 * is saved.
	 *
	 * @param pReducedSpaceDimension Dimension of the reduced feature space.
 	 * It shall be at least 2.
	 *
	 * @param pFeedbackStrategy Indicate how to apply the user's feedbacks
	 * on the document space.
	 *
	 * @param pForceRebuilding If true, the factorisation shall be performms again.
	 * Otherwise, the serialized factorized version shall be used.
	 *
	 * @exception InvalidSubspaceDimensionException If the dimension of the reduced space
	 * is smaller than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
								  IVectorSimilarityPerformer pVectorSimilarityPerformer,
								  String pWorkingFolder,
								  int pReducedSpaceDimension,
								  int pFeedbackStrategy,
								  boolean pForceRebuilding)
		throws InvalidSubspaceDimensionException
	{
		super(pTermByDocumentMatrix, pVectorSimilarityPerformer);
		if (pReducedSpaceDimension < 2)
			throw new InvalidSubspaceDimensionException();
		// The strategy is not validated. An unknown value behaves like
		// REDUCE_THEN_APPLY_FEEDBACKS.
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, pFeedbackStrategy, pForceRebuilding);
	}

	/**
	 * Initializes the information retrieval system using the default
	 * similarity space performer.
	 *
	 * @param pTermByDocumentMatrix Term by document matrix that contains the
	 * base document space.
	 *
	 * @param pWorkingFolder Folder where the singular value decomposition
	 * is saved.
	 *
	 * @param pReducedSpaceDimension Dimension of the reduced feature space.
 	 * It shall be at least 2.
	 *
	 * @param pForceRebuilding If true, the factorisation shall be performms again.
	 * Otherwise, the serialized factorized version shall be used.
	 *
	 * @exception InvalidSubspaceDimensionException If the dimension of the reduced space
	 * is smaller than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
								  String pWorkingFolder,
								  int pReducedSpaceDimension,
								  boolean pForceRebuilding)
		throws InvalidSubspaceDimensionException
	{
		super(pTermByDocumentMatrix);
		if (pReducedSpaceDimension < 2)
			throw new InvalidSubspaceDimensionException();
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, REDUCE_THEN_APPLY_FEEDBACKS, pForceRebuilding);
	}

	/**
	 * Initializes the information retrieval system using the default
	 * similarity space performer.
	 *
	 * @param pTermByDocumentMatrix Term by document matrix that contains the
	 * base document space.
	 *
	 * @param pWorkingFolder Folder where the singular value decomposition
	 * is saved.
	 *
	 * @param pReducedSpaceDimension Dimension of the reduced feature space.
 	 * It shall be at least 2.
	 *
	 * @param pFeedbackStrategy Indicate how to apply the user's feedbacks
	 * on the document space.
	 *
	 * @param pForceRebuilding If true, the factorisation shall be performms again.
	 * Otherwise, the serialized factorized version shall be used.
	 *
	 * @exception InvalidSubspaceDimensionException If the dimension of the reduced space
	 * is smaller than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
								  String pWorkingFolder,
								  int pReducedSpaceDimension,
								  int pFeedbackStrategy,
								  boolean pForceRebuilding)
		throws InvalidSubspaceDimensionException
	{
		super(pTermByDocumentMatrix);
		if (pReducedSpaceDimension < 2)
			throw new InvalidSubspaceDimensionException();
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, pFeedbackStrategy, pForceRebuilding);
	}

	/**
	 * Returns a ranked list that contains all the documents in the document
	 * space ranked with their similarity to the query document.
	 * If the "similarity" threshold is higher than 0, the documents with
	 * a similarity to smaller thant the threshold are discarded.
	 * The ranked list is physically cut according to the current "physical cutting" criteria.
	 *
	 * @param pQueries The query terms for which the documents are to be ranked.
	 *
	 * @param pTargets Documents that must appear in the final ranking no matter their position.
	 *
	 * @param pThreshold The similarity to the query under which documents are not
	 * considered relevant.
	 *
	 * @return A ranked list that contains all the documents in the document space
	 * ranked with their similarity to the query.
	 *
	 * @exception InvalidQueryException If one of the queries is unknown
	 * in the document space.
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries,
									 Collection<DocumentType> pTargets,
									 Double pThreshold)
		throws InvalidQueryException
	{
		if (!termByDocumentMatrix.containsAll(pQueries))
			throw new InvalidQueryException();
		
		IRankedList rankedList = new BasicRankedList(rankedListCutter);

		ISparseMatrix matrix = termByDocumentMatrix.getWeightedMatrix();
		// The decomposition is loaded or computed again on each call. Nothing is cached between
		// rankings in this class.
		IMatrix reducedMatrix = getReducedDocumentMatrix(matrix);
		rankedList = buildRankedList(reducedMatrix, pQueries, pTargets, pThreshold);

		return rankedList;
	}

	/**
	 * Returns a ranked list that contains all the documents in the document
	 * space ranked with their similarity to the query document.
	 * If the "similarity" threshold is higher than 0, the documents with
	 * a similarity to smaller thant the threshold are discarded.
	 * The ranked list is physically cut according to the current "physical cutting" criteria.
	 *
	 * @param pQueries The query terms for which the documents are to be ranked.
	 *
	 * @param pThreshold The similarity to the query under which documents are not
	 * considered relevant.
	 *
	 * @return A ranked list that contains all the documents in the document space
	 * ranked with their similarity to the query.
	 *
	 * @exception InvalidQueryException If the query is invalid.
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries,
									 Double pThreshold)
		throws InvalidQueryException
	{
		// A null target collection is passed on to buildRankedList as the "no targets" case.
		return getRankedList(pQueries, null, pThreshold);
	}

	/**
	 * The document space is processed using the information encoded in the
	 * feedbacks, according to the current feedback strategy.
	 * The transformed document space is returned as a ranked list of documents
	 * ranked with their similarity to the queries. The ranked list is physically
	 * cut according to the current "physical cutting" criteria.
	 * If the "similarity" threshold is higher than 0, the documents with
	 * a similarity to smaller thant the threshold are discarded.
	 *
	 * @param pUserFeedbacks All the feedbacks encoded into Feedbacks objects for
	 * multiple queries. This maps contains a list of pairs <Query, Fedbacks> and
	 * no onject shall be null or empty. A Feedbacks object contains a list of correct
	 * documents and false positives for the given query.
	 * 
	 * @param pTargets Documents that must appear in the final ranking no matter their position.
	 *	
	 * @param pThreshold The similarity vto the queries under which documents are not
	 * considered relevant.
	 *
	 * @return The ranked list built from the transformed document space.
	 *
	 * @exception InvalidQueryException If one of the queries is unknown
	 * in the document space.
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks,
									 Collection<DocumentType> pTargets,
									 Double pThreshold)
		throws InvalidQueryException
	{
		// Only the query keys are checked here. Correct and false-positive documents are resolved
		// to columns in the loop below.
		if (!termByDocumentMatrix.containsAll(pUserFeedbacks.keySet()))
			throw new InvalidQueryException();

		IRankedList rankedList = new BasicRankedList(rankedListCutter);
		try
		{
			ISparseMatrix matrix = termByDocumentMatrix.getWeightedMatrix();
			
			// The feedback performer works on column indexes, so each query and feedback document
			// is turned into its column in the term-by-document matrix. For example, a query at
			// column 3 whose correct documents sit at columns 5 and 7 becomes the entry 3 ->
			// {correct [5, 7], false positives []}.
			Map<Integer, Feedbacks<Integer>> columnUserFeedbacks = new HashMap<Integer, Feedbacks<Integer>>();
			Iterator<DocumentType> queryIterator = pUserFeedbacks.keySet().iterator();
			while (queryIterator.hasNext())
			{
				DocumentType query = queryIterator.next();
				Feedbacks<DocumentType> feedbacks = pUserFeedbacks.get(query);
				
				List<Integer> correctDocumentsColumnIndex = new LinkedList<Integer>();
				Iterator<DocumentType> correctDocumentsIterator = feedbacks.getCorrectDocuments().iterator();
				while (correctDocumentsIterator.hasNext())
				{
					DocumentType correctDocument = correctDocumentsIterator.next();
					correctDocumentsColumnIndex.add(termByDocumentMatrix.getColumn(correctDocument));
				}
				
				List<Integer> falsePositivesColumnIndex = new LinkedList<Integer>();
				Iterator<DocumentType> falsePositivesIterator = feedbacks.getFalsePositiveDocuments().iterator();
				while (falsePositivesIterator.hasNext())
				{
					DocumentType falsePositive = falsePositivesIterator.next();
					falsePositivesColumnIndex.add(termByDocumentMatrix.getColumn(falsePositive));
				}
				
				// The key is boxed explicitly to match the Integer keys of the column feedback
				// map.
				Integer queryColumnIndex = new Integer(termByDocumentMatrix.getColumn(query));
				Feedbacks<Integer> columnFeedbacks = new Feedbacks<Integer>();
				columnFeedbacks.setCorrectDocuments(correctDocumentsColumnIndex);
				columnFeedbacks.setFalsePositiveDocuments(falsePositivesColumnIndex);
				columnUserFeedbacks.put(queryColumnIndex, columnFeedbacks);
			}
			
			IMatrix reducedMatrix = null;
			// The order decides which vectors the feedback touches. Here feedback changes the
			// weighted matrix before the decomposition, so the concept space is built from the
			// adjusted vectors. The other branch changes only the reduced matrix. Any strategy
			// value other than APPLY_FEEDBACKS_THEN_REDUCE takes the reduce-then-apply branch.
			if (feedbackStrategy == APPLY_FEEDBACKS_THEN_REDUCE)
			{				
				// The adjustment has to land in matrix itself, because matrix is what is reduced
				// on the next line.
				vectorFeedbackPerformer.apply(matrix, columnUserFeedbacks);
				reducedMatrix = getReducedDocumentMatrix(matrix);
			}
			else // REDUCE_THEN_APPLY_FEEDBACKS
			{
				reducedMatrix = getReducedDocumentMatrix(matrix);
				// The reduced matrix keeps one column per document, so the column indexes taken
				// from the term-by-document matrix still address the same documents.
				vectorFeedbackPerformer.apply(reducedMatrix, columnUserFeedbacks);
			}
			rankedList = buildRankedList(reducedMatrix, pUserFeedbacks.keySet(), pTargets, pThreshold);
		}
		catch (IncorrectVectorSpaceException e)
		{
			// Either exception is thrown on, so the caller does not take a failure for a list
			// with no documents.
			throw new InvalidQueryException(e.getMessage());
		}
		catch (ObjectNotFoundException e)
		{
			throw new InvalidQueryException(e.getMessage());
		}
		return rankedList;
	}

	/**
	 * The document space is processed using the information encoded in the
	 * feedbacks, according to the current feedback strategy.
	 * The transformed document space is returned as a ranked list of documents
	 * ranked with their similarity to the queries. The ranked list is physically
	 * cut according to the current "physical cutting" criteria.
	 * If the "similarity" threshold is higher than 0, the documents with
	 * a similarity to smaller thant the threshold are discarded.
	 *
	 * @param pUserFeedbacks All the feedbacks encoded into Feedbacks objects for
	 * multiple queries. This maps contains a list of pairs <Query, Fedbacks> and
	 * no onject shall be null or empty. A Feedbacks object contains a list of correct
	 * documents and false positives for the given query.
	 * 
	 * @param pThreshold The similarity vto the queries under which documents are not
	 * considered relevant.
	 *
	 * @return The ranked list built from the transformed document space.
	 *
	 * @exception InvalidQueryException If one of the queries is unknown
	 * in the document space.
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks,
									 Double pThreshold)
		throws InvalidQueryException
	{
		return getRankedList(pUserFeedbacks, null, pThreshold);
	}

	////////////////////////////////////////////////////////////////////////////
	// Restricted section
	////////////////////////////////////////////////////////////////////////////
    
	/**
	 * Projects the documents onto the reduced concept space; returns null
	 * if the decomposition or the matrix operations fail.
	 */
	private IMatrix getReducedDocumentMatrix(ISparseMatrix pMatrix)
	{
		// A new decomposition object is created on every ranking request, on the matrix passed in
		// and the working folder.
		SparseSingularValueDecomposition sparseSingularValueDecomposition = new SparseSingularValueDecomposition(pMatrix,
																												 workingFolder);
		// With forceRebuilding set, the stored decomposition is deleted on every call, so every
		// ranking recomputes the full decomposition.
		if (forceRebuilding)
			sparseSingularValueDecomposition.deleteDecomposition();
        
		int reducedSpaceDimension = subspaceDimension;

		IMatrix reducedMatrix = null;
		try
		{
			SVDDecomposition svdDecomposition = sparseSingularValueDecomposition.getDecomposition();
			// The dimension is capped by what the decomposition gives.
			if (reducedSpaceDimension > sparseSingularValueDecomposition.getMaxSpaceDimension())
				reducedSpaceDimension = (int) sparseSingularValueDecomposition.getMaxSpaceDimension();
			IMatrix conceptMatrix = svdDecomposition.getConcepts();
			// subMatrix(rows, columns) keeps the leading block. With k = 2 and 100 documents, the
			// concept block is 2x2 and the document block is 100x2.
			IMatrix reducedConceptMatrix = conceptMatrix.subMatrix(reducedSpaceDimension,
																   reducedSpaceDimension);
			IMatrix documentMatrix = svdDecomposition.getDocuments();
			IMatrix reducedDocumentMatrix = documentMatrix.subMatrix(documentMatrix.getRowCount(),
																	 reducedSpaceDimension);
			// A k x k block times the k x n transpose gives a k x n matrix: one column per
			// document, with k rows instead of one row per term. In the example above that is
			// 2x100.
			reducedMatrix = reducedConceptMatrix.mul(reducedDocumentMatrix.transpose());
		}
		catch (DecompositionFailedException e)
		{
			e.printStackTrace();
		}
		catch (InvalidIndexException e)
		{
			e.printStackTrace();
		}
		catch (IncorrectDimensionException e)
		{
			e.printStackTrace();
		}
		
		// This stays null if any of the caught exceptions is thrown, and the null goes back to the
		// caller.
		return reducedMatrix;
	}

	private void init(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
					  int pSubspaceDimension,
					  String pWorkingFolder,
					  int pFeedbackStrategy,
					  boolean pForceRebuilding)
	{
		// Only stores the settings. The subspace dimension has already been checked by every
		// constructor, and the strategy and folder are taken as given.
		subspaceDimension = pSubspaceDimension;
		feedbackStrategy = pFeedbackStrategy;
		forceRebuilding = pForceRebuilding;
		workingFolder = pWorkingFolder;
	}
}

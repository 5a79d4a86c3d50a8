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
 * This class provide the implementation of the Latent Semantic Indexing aproach as a vector similarity model.
 * @param <DocumentType> the type of the documents belonging to this vector space.
 * @param <TermType> the type of the terms belonging to this vector space.
 */
public class LatentSemanticIndexing<DocumentType extends Comparable, TermType>
	extends VectorSpaceModel<DocumentType, TermType>{
	/**
	 * Constant denoting that the feedbacks should be applied before the reduction occurs.
	 */
	public static final int APPLY_FEEDBACKS_THEN_REDUCE = 2;
	/**
	 * Constant denoting that the feedbacks should be calculated whithin the concept space. 
	 */
	public static final int REDUCE_THEN_APPLY_FEEDBACKS = 1;
	/**
	 * The default file name used for saving the decomposition of the term-by-document matrix.
	 */
	public static final String DECOMPOSITION_FILE_NAME = "decomposition.svd";
	
	/**
	 * The dimension of the subspace.
	 */
	private int subspaceDimension;
	/**
	 * indicates whether the matrices must be rebuilt.
	 */
	private boolean forceRebuilding;
	/**
	 * the constant denoting when the feedbacks are applied, in respect to the corpus to concept matrix reduction.
	 */
	private int feedbackStrategy;
	
	private String workingFolder;
	/**
	 * Builds a Latent Semantic Indexing model, applying the feedbacks after the reduction.
	 * @param pTermByDocumentMatrix the source matrix used for retrieval operation.
	 * @param pVectorSimilarityPerformer the vector similarity performer that must be used for performing the similarity query.
	 * @param pWorkingFolder the path to the folder where temporary files should be saved.
	 * @param pReducedSpaceDimension specify the dimension of the space to be used for performing the search (reduced space dimension).
	 * @param pForceRebuilding if is need to rebuild the matrix.
	 * @throws InvalidSubspaceDimensionException if the dimension is less than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorSimilarityPerformer pVectorSimilarityPerformer, String pWorkingFolder,
			int pReducedSpaceDimension, boolean pForceRebuilding) throws InvalidSubspaceDimensionException{
		super(pTermByDocumentMatrix, pVectorSimilarityPerformer);
		// The check runs after super, so the base model is built before a dimension below 2 is
		// rejected.
		if(pReducedSpaceDimension < 2){
			throw new InvalidSubspaceDimensionException();
		}
		// Without an explicit strategy, feedbacks are applied inside the reduced concept space.
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, REDUCE_THEN_APPLY_FEEDBACKS, pForceRebuilding);
	}
	
	/**
	 * Builds a Latent Semantic Indexing model, using the provided vector similarity performer.
	 * @param pTermByDocumentMatrix the source matrix used for retrieval operation.
	 * @param pVectorSimilarityPerformer the vector similarity performer that must be used for performing the similarity query.
	 * @param pWorkingFolder the path to the folder where temporary files should be saved.
	 * @param pReducedSpaceDimension specify the dimension of the space to be used for performing the search (reduced space dimension).
	 * @param pFeedbackStrategy indicates when the feedback strategy should be setted, in respect to the corpus to concept matrix reduction strategy.
	 * @param pForceRebuilding indicates whether the model should be rebuilt despite there exists a previously indexed matrix for the same termByDocument matrix.
	 * @throws InvalidSubspaceDimensionException if the dimension is less than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorSimilarityPerformer pVectorSimilarityPerformer, String pWorkingFolder,
			int pReducedSpaceDimension, int pFeedbackStrategy, boolean pForceRebuilding) throws InvalidSubspaceDimensionException{
		super(pTermByDocumentMatrix, pVectorSimilarityPerformer);
		if(pReducedSpaceDimension < 2){
			throw new InvalidSubspaceDimensionException();
		}
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, pFeedbackStrategy, pForceRebuilding);
	}
	
	/**
	 * Build a Latent Semantic Indexing model using the cosine similarity performer.
	 * @param pTermByDocumentMatrix the source matrix used for retrieval operation.
	 * @param pWorkingFolder the path to the folder where temporary files should be saved.
	 * @param pReducedSpaceDimension specify the dimension of the space to be used for performing the search (reduced space dimension).
	 * @param pForceRebuilding indicates whether the model should be rebuilt despite there exists a previously indexed matrix for the same termByDocument matrix.
	 * @throws InvalidSubspaceDimensionException if the dimension is less than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, String pWorkingFolder, int pReducedSpaceDimension, boolean pForceRebuilding)
			throws InvalidSubspaceDimensionException{
		super(pTermByDocumentMatrix);		
		if(pReducedSpaceDimension < 2){
			throw new InvalidSubspaceDimensionException();
		}
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, REDUCE_THEN_APPLY_FEEDBACKS, pForceRebuilding);
	}

	/**
	 * Builds a Latent Semantic Indexing model using the cosine similarity performer.
	 * @param pTermByDocumentMatrix the source matrix used for retrieval operation.
	 * @param pWorkingFolder the path to the folder where temporary files should be saved.
	 * @param pReducedSpaceDimension specify the dimension of the space to be used for performing the search (reduced space dimension).
	 * @param pFeedbackStrategy indicates when the feedback strategy should be setted, in respect to the corpus to concept matrix reduction strategy.
	 * @param pForceRebuilding indicates whether the model should be rebuilt despite there exists a previously indexed matrix for the same termByDocument matrix.
	 * @throws InvalidSubspaceDimensionException if the dimension is less than 2.
	 */
	public LatentSemanticIndexing(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, String pWorkingFolder, int pReducedSpaceDimension, int pFeedbackStrategy,
			boolean pForceRebuilding) throws InvalidSubspaceDimensionException{
		super(pTermByDocumentMatrix);
		if(pReducedSpaceDimension < 2){
			throw new InvalidSubspaceDimensionException();
		}
		init(pTermByDocumentMatrix, pReducedSpaceDimension, pWorkingFolder, pFeedbackStrategy, pForceRebuilding);
	}

	/* (non-Javadoc)
	 * @see org.peldatec.IR.model.VSM.VectorSpaceModel#getRankedList(java.util.Collection, java.util.Collection, java.lang.Double)
	 */
	@Override
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException{
		// Every query must be a document of the matrix; the targets are not checked here.
		if(!termByDocumentMatrix.containsAll(pQueries)){
			throw new InvalidQueryException();
		}		
		IRankedList rankedList = new BasicRankedList(this.rankedListCutter);
		ISparseMatrix matrix = termByDocumentMatrix.getWeightedMatrix();
		// The decomposition is recomputed on every call, so each query pays for a full SVD.
		IMatrix reducedMatrix = getReducedDocumentMatrix(matrix);
		rankedList = buildRankedList(reducedMatrix, pQueries, pTargets, pThreshold);
		return rankedList;
	}

	/* (non-Javadoc)
	 * @see org.peldatec.IR.model.VSM.VectorSpaceModel#getRankedList(java.util.Collection, java.lang.Double)
	 */
	@Override
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Double pThreshold) throws InvalidQueryException{
		// Null targets mean the retrieval covers every document of the matrix.
		return getRankedList(pQueries, null, pThreshold);
	}

	/* (non-Javadoc)
	 * @see org.peldatec.IR.model.VSM.VectorSpaceModel#getRankedList(java.util.Map, java.util.Collection, java.lang.Double)
	 */
	@Override
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException{
		// Only the query keys are checked. An unknown feedback document makes getColumn throw
		// ObjectNotFoundException, which is thrown on below as an InvalidQueryException.
		if(!this.termByDocumentMatrix.containsAll(pUserFeedbacks.keySet())){
			throw new InvalidQueryException();
		}
		IRankedList rankedList = new BasicRankedList(this.rankedListCutter);
		try{
			ISparseMatrix matrix = this.termByDocumentMatrix.getWeightedMatrix();
			Integer column;
			Feedbacks<Integer> columnFeedbacks;
			// Feedbacks are translated from documents to matrix column indices, because the
			// feedback performer works on matrix columns.
			Map<Integer, Feedbacks<Integer>> columnUserFeedbacks = new HashMap<Integer, Feedbacks<Integer>>();
			Iterator<DocumentType> queryIterator = pUserFeedbacks.keySet().iterator();
			while(queryIterator.hasNext()){
				DocumentType doc = queryIterator.next();
				Feedbacks<DocumentType> f = pUserFeedbacks.get(doc);
				List<Integer>	correctDocumentsColumnIndex = new LinkedList<Integer>();
				Iterator<DocumentType> correctDocumentsIterator = f.getCorrectDocuments().iterator();
				while(correctDocumentsIterator.hasNext()){
					DocumentType correctDocument = correctDocumentsIterator.next();
					correctDocumentsColumnIndex.add(this.termByDocumentMatrix.getColumn(correctDocument));
				}
				List<Integer> falsePositivesColumnIndex = new LinkedList<Integer>();
				Iterator<DocumentType> falsePositivesIterator = f.getFalsePositiveDocuments().iterator();
				while(falsePositivesIterator.hasNext()){
					DocumentType falsePositive = falsePositivesIterator.next();
					falsePositivesColumnIndex.add(this.termByDocumentMatrix.getColumn(falsePositive));
				}
				column = new Integer(this.termByDocumentMatrix.getColumn(doc));
				columnFeedbacks = new Feedbacks<Integer>();
				columnFeedbacks.setCorrectDocuments(correctDocumentsColumnIndex);
				columnFeedbacks.setFalsePositiveDocuments(falsePositivesColumnIndex);
				columnUserFeedbacks.put(column, columnFeedbacks);				
			}			
			IMatrix reducedMatrix = null;
			// The order decides where feedback acts. With APPLY_FEEDBACKS_THEN_REDUCE the weighted
			// matrix is changed before the SVD. Any other value, including an unknown one, takes
			// the reduce-first branch.
			if(this.feedbackStrategy == APPLY_FEEDBACKS_THEN_REDUCE){
				vectorFeedbackPerformer.apply(matrix, columnUserFeedbacks);
				reducedMatrix = getReducedDocumentMatrix(matrix);
			}
			else{
				reducedMatrix = getReducedDocumentMatrix(matrix);
				// Applying here relies on the reduced matrix keeping one column per document, so
				// that the indices built above still match.
				vectorFeedbackPerformer.apply(reducedMatrix, columnUserFeedbacks);
			}	
			// Only the query keys are ranked; the correct and false-positive documents only shape
			// the vectors.
			rankedList = buildRankedList(reducedMatrix, pUserFeedbacks.keySet(), pTargets, pThreshold);
		}
		catch (IncorrectVectorSpaceException e) {
			throw new InvalidQueryException(e.getMessage());
		} catch (ObjectNotFoundException e) {
			throw new InvalidQueryException(e.getMessage());
		}		
		return rankedList;
	}

	/* (non-Javadoc)
	 * @see org.peldatec.IR.model.VSM.VectorSpaceModel#getRankedList(java.util.Map, java.lang.Double)
	 */
	@Override
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Double pThreshold) throws InvalidQueryException{
		return getRankedList(pUserFeedbacks, null, pThreshold);		
	}

	/**
	 * Gets the reduced matrix after performing svd reduction, truncating to the first r largest singular values (where r is equal to this.subspaceDimension) and rebuild the matrix that approximate the original term-by-document matrix.
	 * @param pMatrix the matrix to be reduced.
	 * @return the reduced matrix
	 */
	private IMatrix getReducedDocumentMatrix(ISparseMatrix pMatrix){
		SparseSingularValueDecomposition sparseSingularValueDecomposition = new SparseSingularValueDecomposition(pMatrix, workingFolder);
		if(this.forceRebuilding){
			sparseSingularValueDecomposition.deleteDecomposition();
		}
		IMatrix conceptMatrix;
		IMatrix reducedConceptMatrix;
		IMatrix documentMatrix;
		IMatrix reducedDocumentMatrix;
		IMatrix reducedMatrix = null;
		try{
			SVDDecomposition svdDecomposition = sparseSingularValueDecomposition.getDecomposition();
			// The cast truncates any fractional part of the reported maximum.
			int reducedSpaceDimension = (int)sparseSingularValueDecomposition.getMaxSpaceDimension();
			// The requested dimension is capped by what the decomposition can provide. For example, a
			// request for 100 with a maximum of 40 uses 40.
			if(this.subspaceDimension < reducedSpaceDimension){
				reducedSpaceDimension = this.subspaceDimension;
			}
			conceptMatrix = svdDecomposition.getConcepts();
			// Keeps an r-by-r block of the concept matrix, which is the truncation to r concepts
			// described above.
			reducedConceptMatrix = conceptMatrix.subMatrix(reducedSpaceDimension, reducedSpaceDimension);
			documentMatrix = svdDecomposition.getDocuments();
			// Keeps every document row and only the first r columns.
			reducedDocumentMatrix = documentMatrix.subMatrix(documentMatrix.getRowCount(), reducedSpaceDimension);
			// Transposing gives r by documents, so the product has one column per document. For
			// example, with r = 50 and 500 documents, 50x50 times 50x500 gives 50x500.
			reducedMatrix = reducedConceptMatrix.mul(reducedDocumentMatrix.transpose());
		}
		catch (DecompositionFailedException e) {
			e.printStackTrace();
		} catch (InvalidIndexException e) {
			e.printStackTrace();
		} catch (IncorrectDimensionException e) {
			e.printStackTrace();
		}
		// If decomposition or the matrix operations fail, the exception is only printed and null
		// is returned.
		return reducedMatrix;
	}

	/**
	 * Initialize this model.
	 * @param pTermByDocumentMatrix the source matrix used for retrieval operation.
	 * @param pSubspaceDimension specify the dimension of the space to be used for performing the search (reduced space dimension).
	 * @param pWorkingFolder the path to the folder where temporary files should be saved.
	 * @param pFeedbackStrategy indicates when the feedback strategy should be setted, in respect to the corpus to concept matrix reduction strategy.
	 * @param pForceRebuilding indicates whether the model should be rebuilt despite there exists a previously indexed matrix for the same termByDocument matrix.
	 */
	private void init(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, int pSubspaceDimension, String pWorkingFolder, int pFeedbackStrategy,
			boolean pForceRebuilding){
		// Only stores the values: the feedback strategy and the working folder are not validated.
		this.subspaceDimension = pSubspaceDimension;
		this.feedbackStrategy = pFeedbackStrategy;
		this.forceRebuilding = pForceRebuilding;
		this.workingFolder = pWorkingFolder;
	}
}

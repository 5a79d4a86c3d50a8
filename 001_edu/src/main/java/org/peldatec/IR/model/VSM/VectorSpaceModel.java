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

/**
 * Ranks target documents by the similarity between their columns and each query column of the
 * weighted matrix or of the feedback-reweighted matrix.
 */
public class VectorSpaceModel<DocumentType extends Comparable, TermType>
	implements IIRModel<DocumentType, TermType> {
	
	/*protected fields*/
	protected IVectorFeedbackPerformer<DocumentType, TermType> vectorFeedbackPerformer;
	/**
	 * Used for every ranked list this model builds, including the empty list returned when
	 * feedback fails; setRankedListCutter replaces it.
	 */
	protected ICutter rankedListCutter;
	protected ITermByDocumentMatrix<DocumentType, TermType> termByDocumentMatrix;
	/*private fields*/
	private IVectorSimilarityPerformer vectorSimilarityPerformer; //vector similarity performer.
	
	/**
	 * Uses cosine similarity and no feedback performer, so the feedback overloads need
	 * setFeedbacksPerformer first.
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix){
		init(pTermByDocumentMatrix, new CosineSimilarity(), null);
	}
	
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix, IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer){
		init(pTermByDocumentMatrix, new CosineSimilarity(), pVectorFeedbackPerformer);
	}

	/**
	 * Without a feedback performer, as in the first constructor.
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
			IVectorSimilarityPerformer pVectorSimilarityPerformer){
		init(pTermByDocumentMatrix, pVectorSimilarityPerformer, null);
	}
	/**
	 * Every constructor goes through init, which also sets a new ConstantCutter.
	 */
	public VectorSpaceModel(ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
			IVectorSimilarityPerformer pVectorSimilarityPerformer, IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer){
		init(pTermByDocumentMatrix, pVectorSimilarityPerformer, pVectorFeedbackPerformer);
	}
	/**
	 * @return {@code vectorFeedbackPerformer}
	 */
	@Override public IVectorFeedbackPerformer<DocumentType, TermType> getFeedbacksPerformer(){
		return vectorFeedbackPerformer;
	}
	/**
	 * @param  pQueries The queries set.
	 * @param  pTargets The targets set.
	 * @param  pThreshold The ranked list cutter threshold.
	 * @return A ranked list of elements obtained by calculating the similarity between
	 * 		single textual documents. The returned ranked list is already cut.
	 * @throws InvalidQueryException If an error occured in the queries.
	 */
	@Override public IRankedList getRankedList( Collection<DocumentType> pQueries, 
												Collection<DocumentType> pTargets, 
												Double pThreshold ) throws InvalidQueryException {
		//check queries.
		if( !termByDocumentMatrix.containsAll( pQueries )){
			// Only the queries are checked against the matrix; targets are not, so a target absent
			// from the matrix never matches. pThreshold is unboxed when buildRankedList is called,
			// so a null threshold throws NullPointerException.
			throw new InvalidQueryException();
		}
		//obtains the weighted matrix.
		ISparseMatrix matrix = termByDocumentMatrix.getWeightedMatrix();
		//builds the ranked list.
		IRankedList rankedList = buildRankedList( matrix, pQueries, pTargets, pThreshold );
		//return the ranked list.
		return rankedList;
	}
	/**
	 * @param  pQueries The queries set.
	 * @param  pThreshold The ranked list cutter threshold.
	 * @return A ranked list of elements obtained by calculating the similarity between
	 * 		single textual documents. The returned ranked list is already cut.
	 * @throws InvalidQueryException If an error occured in the queries.
	 */
	@Override public IRankedList getRankedList( Collection<DocumentType> pQueries, Double pThreshold ) throws InvalidQueryException {
		//return the ranked list built using all the documents as targets.
		return this.getRankedList( pQueries, null, pThreshold );
	}
	/**
	 * @param  pUserFeedbacks The users' feedbacks set.
	 * @param  pTargets The targets set.
	 * @param  pThreshold The ranked list cutter threshold.
	 * @return A ranked list of elements obtained by calculating the similarity between
	 * 		single textual documents on the reweighted matrix.
	 * @throws InvalidQueryException If an error occured in the queries.
	 */
	@Override public IRankedList getRankedList( Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, 
												Collection<DocumentType> pTargets, 
												Double pThreshold ) throws InvalidQueryException {
		//check queries.
		if( !termByDocumentMatrix.containsAll( pUserFeedbacks.keySet() )){
			// The keys of the feedback map serve as the queries.
			throw new InvalidQueryException();
		}
		//initializes the ranked list.
		IRankedList rankedList = new BasicRankedList( rankedListCutter );
		// vectorFeedbackPerformer must be non-null here. If reweighting throws
		// IncorrectVectorSpaceException, it is thrown on as an InvalidQueryException.
		try{
			//applies the given feedbacks.
			ISparseMatrix reweightedMatrix = vectorFeedbackPerformer.apply( termByDocumentMatrix, pUserFeedbacks );
			//builds the ranked list.
			rankedList = buildRankedList( reweightedMatrix, pUserFeedbacks.keySet(), pTargets, pThreshold );
		}
		//catch vector space exceptions.
		catch( IncorrectVectorSpaceException e ){
			throw new InvalidQueryException( e.getMessage() );
		}
		//return the ranked list.
		return rankedList;
	}
	/**
	 * @param  pUserFeedbacks The users' feedbacks set.
	 * @param  pThreshold The ranked list cutter threshold.
	 * @return A ranked list of elements obtained by calculating the similarity between
	 * 		single textual documents on the reweighted matrix.
	 * @throws InvalidQueryException If an error occured in the queries.
	 */
	@Override public IRankedList getRankedList( Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Double pThreshold )
		throws InvalidQueryException {
		//return the ranked list by using all the documents in the corpus as targets.
		return this.getRankedList( pUserFeedbacks, null, pThreshold );
	}
	/**
	 * @param  pVectorFeedbackPerformer The vector feedbacks performer.
	 */
	@Override public void setFeedbacksPerformer( IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer ) {
		//assign the given vector feedbacks performer to its internal field.
		this.vectorFeedbackPerformer = pVectorFeedbackPerformer;
	}
	/**
	 * @param  pCutter The ranked list cutter.
	 */
	@Override public void setRankedListCutter( ICutter pCutter ){
		//assignes the given cutter.
		this.rankedListCutter = pCutter; 
	}
	/**
	 * @param  pSource The source artifact.
	 * @param  pTarget The target artifact.
	 * @param  pSimilarityValue The similarity value between the pair (s,t).
	 * @return The ranked list element build with the given information.
	 */
	private RankedListElement<DocumentType> createRankedListElement( DocumentType pSource, DocumentType pTarget, double pSimilarityValue ){
		//initializes the ranked list element.
		RankedListElement<DocumentType> element = new RankedListElement<DocumentType>();
		//assign the source artifact.
		element.setSource( pSource );
		//assign the target artifact.
		element.setTarget( pTarget );
		//assign the similarity value.
		element.setSimilarityValue( pSimilarityValue );
		//return the ranked list element.
		return element;
	}
	/**
	 *  initializes the model.
	 * @param pTermByDocumentMatrix
	 * @param pVectorSimilarityPerformer
	 * @param pVectorFeedbackPerformer
	 */
	private void init(
	ITermByDocumentMatrix<DocumentType, TermType> pTermByDocumentMatrix,
	IVectorSimilarityPerformer pVectorSimilarityPerformer,
	IVectorFeedbackPerformer<DocumentType, TermType> pVectorFeedbackPerformer )
	{
		//assign the given term-by-document matrix.
		this.termByDocumentMatrix = pTermByDocumentMatrix;
		//assign the given vector similarity performer.
		this.vectorSimilarityPerformer = pVectorSimilarityPerformer;
		//assign the given vector feedback performer.
		this.vectorFeedbackPerformer = pVectorFeedbackPerformer;
		//assign the default cutter.
		this.rankedListCutter = new ConstantCutter();
	}
	
	/**
	 * @param  pMatrix The matrix with columns to be considered as query vectors and target vectors.
	 * @param  pQueries The queries set.
	 * @param  pTargets The targets set.
	 * @param  pThreshold The ranked list cutter threshold.
	 * @return A ranked list of elements obtained by calculating the similarity between
	 * 		single textual documents. The returned ranked list is already cut.
	 */
	protected IRankedList buildRankedList( IMatrix pMatrix, 
										   Collection<DocumentType> pQueries, 
										   Collection<DocumentType> pTargets, 
										   double pThreshold ){
		//initializes the ranked list.
		IRankedList rankedList = new BasicRankedList( rankedListCutter );
		//surrounding with a try/catch block.
		try{
			//iterates over queries and targets: similarity is calculated as the similarity between a single query 
			//and each target in the set of targets.
			for( Iterator<DocumentType> queriesIterator = pQueries.iterator(); queriesIterator.hasNext(); ){
				//obtains the current query.
				DocumentType document = queriesIterator.next();
				//obtains the column by the document.
				int documentColumn = termByDocumentMatrix.getColumn( document );
				//obtains the column document vector.
				double[] query = pMatrix.getColumn( documentColumn );
				//iterates over all the documents.
				for( int i = 1; i <= termByDocumentMatrix.getDocumentCount(); i++ ){
					//if i-th column is not the documentColumn.
					if( i != documentColumn ){
						//get the target document.
						DocumentType targetDocument = termByDocumentMatrix.getDocument( i );
						//if the target document is in the targets.
						if( pTargets == null || pTargets.contains( targetDocument )){
							//calculates the similarity value using the vector similarity performer.
							double similarityValue = vectorSimilarityPerformer.calculateSimilarity( query, pMatrix.getColumn( i ));
							//create the ranked list element.
							RankedListElement rankedListElement = createRankedListElement( document, targetDocument, similarityValue );
							//adds the element to the ranked list if and only if it is not already inside it.
							if( !rankedList.contains( rankedListElement )){
								// Document columns run from 1 to getDocumentCount inclusive. Each
								// query's own column is skipped, and a null pTargets means every
								// other document is a target. Duplicates are judged by
								// RankedListElement equality. If an index, lookup or vector-space
								// exception occurs, only its stack trace is printed, and the pairs
								// added so far are still cut and returned.
								rankedList.addElement( rankedListElement );
							}
						}
					}
				}
			}			
		}
		//catch the exceptions.
		catch( InvalidIndexException e ){
			//print the exception stack on the console.
			e.printStackTrace();
		}
		catch( ObjectNotFoundException e ){
			//print the exception stack on the console.
			e.printStackTrace();
		}
		catch( IncorrectVectorSpaceException e ){
			//print the exception stack on the console.
			e.printStackTrace();
		}
		//return the ranked list.
		return rankedList.cut( pThreshold );
	}
}

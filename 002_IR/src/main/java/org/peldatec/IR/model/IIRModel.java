package org.peldatec.IR.model;

import java.util.Collection;
import java.util.Map;

import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorFeedbackPerformer.IVectorFeedbackPerformer;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.cutter.ICutter;

/**
 * This interface represents a generic information retrieval model.
 * @param <DocumentType> the type of the documents belonging to this vector space.
 * @param <TermType> the type of the terms belonging to this vector space.
 */
public interface IIRModel<DocumentType, TermType>{
	/**
	 * Gets the rank of the elements whose similarity with the provided query {@code pQueries} is greater than a threshold {@code pThreshold}.
	 * @param pQueries the query subsystem.
	 * @param pTargets the subset of documents on which the retrieval must be performed, of the whole set of documents present in this system. If it is <code>null</code>, than the retrieval is performed on the whole set of documents.
	 * @param pThreshold the similarity's threshold used for selecting the elements of the rank.
	 * @throws InvalidQueryException if the provided query is null or empty (i.e. all elements are null or empty), or it violates some constraints imposed by the system (see the specific implementation).
	 * @return the rank of the elements matching the query.
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException;

	/**
	 * Gets the rank of the elements whose similarity with the provided query {@code pQuery} is greater than a threshold {@code pThreshold}.
	 * @param pQueries the query subsystem.
	 * @param pThreshold the similarity's threshold used for selecting the elements of the rank.
	 * @throws InvalidQueryException if the provided query is null or empty (i.e. all elements are null or empty), or it violates some constraints imposed by the system (see the specific implementation).
	 * @return the rank of the elements matching the query.
	 */
	public IRankedList getRankedList(Collection<DocumentType> pQueries, Double pThreshold) throws InvalidQueryException;

	/**
	 * Gets the rank of the elements whose similarity with the provided document feedbacks {@code pFeedbacks} is greater than a threshold {@code pThreshold}.
	 * @param pUserFeedbacks the system containing different queries with their respective list of correct documents and false positives.
	 * @param pTargets the subset of documents on which the retrieval must be performed, of the whole set of documents present in this system. If it is <code>null</code>, than the retrieval is performed on the whole set of documents.
	 * @param pThreshold the similarity's threshold used for selecting the elements of the rank.
	 * @throws InvalidQueryException if the provided query is null or empty (i.e. all elements are null or empty), or it violates some constraints imposed by the system (see the specific implementation).
	 * @return the rank of the elements matching the query.
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Collection<DocumentType> pTargets, Double pThreshold) throws InvalidQueryException;

	/**
	 * Gets the rank of the elements whose similarity with the provided document feedbacks {@code pFeedbacks} is greater than a threshold {@code pThreshold}.
	 * @param pUserFeedbacks the system containing different queries with their respective list of correct documents and false positives.
	 * @param pThreshold the similarity's threshold used for selecting the elements of the rank.
	 * @throws InvalidQueryException if the provided query is null or empty (i.e. all elements are null or empty), or it violates some constraints imposed by the system (see the specific implementation).
	 * @return the rank of the elements matching the query.
	 */
	public IRankedList getRankedList(Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks, Double pThreshold) throws InvalidQueryException;
	/**
	 * Set the performer for the feedback strategy that must be applied when a query involving feedbacks is processed by the model.
	 * @param pFeedbacksPerformer the feedback performer to be set in this model.
	 */
	public void setFeedbacksPerformer(IVectorFeedbackPerformer<DocumentType, TermType> pFeedbacksPerformer);

	/**
	 * Gets the feedback performier set in this model.
	 * @return the feedback performer set in this model.
	 */
	public IVectorFeedbackPerformer<DocumentType, TermType> getFeedbacksPerformer();

	/**
	 * Sets the cutter strategy that bust be applied on retrieved ranked list.
	 * @param pRankedListCutter the cutter to be set on this model.
	 */
	public void setRankedListCutter(ICutter pRankedListCutter);
}

package org.peldatec.IR.documentSpace.storage;

import java.io.IOException;
import java.util.Map;

import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * The IDocumentSpaceStorage interface is used as the connecting layer between
 * the storage backend (for instance database, file, etc) and the model for a
 * document space. This interface defines the global model API for the document
 * storage.
 * 
 * @param <TermType>
 *            The type of term used; this will probably always be a string.
 * @param <DocumentType>
 *            The type of document used; could be a file, string or something
 *            entirely different. If your implementation requires long filenames
 *            then be sure to use a proper data type.
 */
public interface IDocumentSpaceStorage<DocumentType, TermType> {

	/**
	 * Load previously saved term IDs from storage.
	 * 
	 * @return A map from term IDs to TermType elements
	 * 
	 * @throws IOException
	 *             There was a problem reading the term IDs from storage. These
	 *             implementation dependant.
	 * @throws ClassNotFoundException
	 *             This exception may be thrown while reading from storage
	 * @see IDocumentSpaceStorage#saveTerms(Map)
	 */
	public Map<Integer, TermType> loadTerms() throws IOException,
			ClassNotFoundException;

	/**
	 * Save term IDs to persistent storage.
	 * 
	 * @param pTerms
	 *            The terms that should be saved in storage
	 * 
	 * @throws IOException
	 *             An error occurred while writing to underlying storage; this
	 *             depends on the implementation
	 * 
	 * @see IDocumentSpaceStorage#loadTerms()
	 */
	public void saveTerms(Map<Integer, TermType> pTerms) throws IOException;

	/**
	 * Load previously saved document IDs from storage.
	 * 
	 * @return A map from document IDs to DocumentType elements
	 * 
	 * @throws IOException
	 *             There was a problem reading the document IDs from storage. These
	 *             implementation dependant.
	 * @throws ClassNotFoundException
	 *             This exception may be thrown while reading from storage
	 * @see IDocumentSpaceStorage#saveDocuments(Map)
	 */
	public Map<Integer, DocumentType> loadDocuments() throws IOException,
			ClassNotFoundException;

	/**
	 * Save document IDs to persistent storage.
	 * 
	 * @param pDocuments
	 *            The documents that should be saved to storage
	 * 
	 * @throws IOException
	 *             An error occurred while writing to underlying storage; this
	 *             depends on the implementation
	 * 
	 * @see IDocumentSpaceStorage#loadDocuments()
	 */
	public void saveDocuments(Map<Integer, DocumentType> pDocuments)
			throws IOException;

	/**
	 * Load the sparse matrix from the underlying storage. This storage is not
	 * required to stick to serialisable terms and or enums.
	 * 
	 * @return A sparse matrix containing the document space
	 * 
	 * @throws IOException
	 *             There was a problem reading the sparse matrix from the
	 *             underlying storage; this depends on the implementation
	 * @throws ClassNotFoundException
	 *             This exception may be thrown while reading from storage
	 * 
	 * @see IDocumentSpaceStorage#saveMatrix(ISparseMatrix)
	 */
	public ISparseMatrix loadMatrix() throws IOException, ClassNotFoundException;

	/**
	 * Save a sparse matrix to storage.
	 * 
	 * @param pMatrix
	 *            The sparse matrix to save in storage
	 * 
	 * @throws IOException
	 *             An error occurred while writing to underlying storage; this
	 *             depends on the implementation
	 *             
	 * @see IDocumentSpaceStorage#loadMatrix()
	 */
	public void saveMatrix(ISparseMatrix pMatrix) throws IOException;

}

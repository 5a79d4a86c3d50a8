package org.peldatec.IR.model.LSI.SSVD;

import org.peldatec.IR.matrix.IMatrix;

/**
  * This class represents a single singular value decomposition.
  * This decomposition is given by the product: M = T*S*D^T, where M is the weighted
  * matrix, S is a diagonal matrix that contains the singular values of M, ordered by descending order,
  * T and D^T are two sub-matrices of order, respectively, NRxDIMS and DIMSxNC.
  * Note that the input matrix, M, has dimension NRxNC (NR is the number of rows, NC is the number of columns)
  */
	public class SVDDecomposition {
		/**
		 * Concepts matrix of the decomposition.
		 */
		private IMatrix concepts;

		/**
		 * Documents matrix of the decomposition.
		 */
		private IMatrix documents;

		/**
		 * Terms matrix of the decomposition.
		 */
		private IMatrix terms;

		
		/**
		 * Returns {@code concepts}.
		 * @see SVDDecomposition#concepts
		 * @return  concepts.
		 */
		public IMatrix getConcepts() {
			// Returns the stored reference, not a copy, so changes made by a caller show up in
			// this decomposition.
			return concepts;
		}

		/**
		 * Returns {@code documents}.
		 * @see SVDDecomposition#documents
		 * @return  documents.
		 */
		public IMatrix getDocuments() {
			return documents;
		}

		/**
		 * Returns {@code terms}.
		 * @see SVDDecomposition#terms
		 * @return  terms.
		 */
		public IMatrix getTerms() {
			return terms;
		}

		/**
		 * Assigns the given matrix to {@code concepts}.
		 * @param pConcepts The matrix to assign.
		 */
		public void setConcepts(IMatrix pConcepts) {
			// Keeps the given reference as is; null is accepted and appears as the text null in
			// toString.
			this.concepts = pConcepts;
		}

		/**
		 * Assigns the given matrix to {@code documents}.
		 * @param pDocuments The matrix to assign.
		 */
		public void setDocuments(IMatrix pDocuments) {
			this.documents = pDocuments;
		}

		/**
		 * Assigns the given matrix to {@code terms}.
		 * @param pTerms The matrix to assign.
		 */
		public void setTerms(IMatrix pTerms) {
			this.terms = pTerms;
		}

		/**
		 * Returns the string representation of the object.
		 * @return The object string representation.
		 * @see    java.lang.Object#toString()   
		 */
		@Override
		public String toString() {
			String strDecomposition = "";
			// Each matrix is rendered by its own toString, always in the order terms, concepts,
			// documents.
			strDecomposition = "TERMS MATRIX\n" + terms;
			strDecomposition += "\nCONCEPTS MATRIX\n" + concepts;
			strDecomposition += "\nDOCUMENTS MATRIX\n" + documents;

			return strDecomposition;
		}
	}

package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * The normalised tf-idf weigher divides each term frequency by the largest
 * frequency in the matrix and multiplies it by the idf log (|d| / f_d(i) + 1).
 */
public class NormalisedTfIdfWeigher implements IWeigherSparseMatrix {

	/**
	 * @see IWeigherSparseMatrix#weigh(ISparseMatrix)
	 */
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();
		double[] weightedValues = new double[values.length];
		
		// STEP 1: obtain the document frequency
		
		double[] documentFrequency = new double[pSparseMatrix.getRowCount()];
		
		for (int index = 0; index < rows.length; index++) {
			// Number of documents holding each term (1-based rows); never 0 for a row that has
			// entries.
			documentFrequency[rows[index] - 1]++;
		}
		
		// STEP 2: obtain the maximum frequency over the whole matrix
		
		double maxFrequency = values.length > 0 ? values[0] : 0; 
		// Starts at the first value; an empty matrix leaves the maximum at 0, but then the
		// division loop below never runs.
		for (int i = 1; i < values.length; i++) {
			if (values[i] > maxFrequency) {
				maxFrequency = values[i];
			}
		}

		// STEP 3: compute the tf-idf weight for each of the values; replace f_ij by f_ij / max(f)
		
		for (int index = 0; index < values.length; index++) {
			// The maximum spans the whole matrix, not each document: with max 5, f = 2, 10 columns
			// and the term in 4 documents, 0.4 * log(3.5) = 0.501.
			double normalisedTermFrequency = values[index] / maxFrequency;
			double inverseDocumentFrequency = Math.log((pSparseMatrix.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = normalisedTermFrequency * inverseDocumentFrequency; 
		}
		
		ISparseMatrix weightedMatrix = new CSCSparseMatrix(pSparseMatrix.getRowCount(), pSparseMatrix.getColumnCount());
		for (int index = 0; index < values.length; index++) {
			try {
				weightedMatrix.set(rows[index], columns[index], weightedValues[index]);
			} catch (InvalidIndexException e) {}
		}
		
		return weightedMatrix;	
		
	}

}

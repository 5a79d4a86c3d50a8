package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Implementation of a tf-idf weighting function where the term frequencies
 * are normalised by the largest frequency in the matrix
 */
public class NormalisedTfIdfWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();

		double[] weightedValues = new double[values.length];

		// Computing document frequencies
		double[] documentFrequency = new double[pSparseMatrix.getRowCount()];
		// Counts the non-null entries per 1-based row, i.e. the number of columns in which each
		// term occurs.
		for (int index = 0; index < rows.length; index++) {
			documentFrequency[rows[index] - 1] = documentFrequency[rows[index] - 1] + 1;
		}

		// Find the largest frequency in the matrix; an empty matrix has no values to divide
		double maxFrequencie = values.length > 0 ? values[0] : 0;
		for (int index = 1; index < values.length; index++) {
			if (values[index] > maxFrequencie) {
				maxFrequencie = values[index];
			}
		}

		// Calculate all values
		for (int index = 0; index < values.length; index++) {
			// The maximum is taken over the whole matrix, not per column, so only the largest
			// entry gets a term frequency of 1.0. Example: max 5, value 2 gives 0.4.
			double normalisedTermFrequency = values[index] / maxFrequencie;
			double inverseDocumentFrequency = Math.log((pSparseMatrix
					.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = normalisedTermFrequency
					* inverseDocumentFrequency;
		}

		// Save the weighted values
		ISparseMatrix weightedMatrix = new CSCSparseMatrix(
				pSparseMatrix.getRowCount(), pSparseMatrix.getColumnCount());
		for (int index = 0; index < values.length; index++) {
			try {
				weightedMatrix.set(rows[index], columns[index],
						weightedValues[index]);
			} catch (InvalidIndexException e) {
			}
		}

		return weightedMatrix;
	}

}

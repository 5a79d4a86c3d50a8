package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * Weigher which transforms all values in the {@code ISparseMatrix} in place
 * according to their tf-idf weight, i.e.
 * {@code new value = original value * log(columnCount / documentFrequency + 1)},
 * where documentFrequency is the number of columns in which that row is not
 * null, i.e. in which the term occurs.
 */
public class TfIdfWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {

		int[] rows = pSparseMatrix.getNotNullRowIndices();
		pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();

		double[] weightedValues = new double[values.length];

		// Computing document frequencies
		double[] documentFrequency = new double[pSparseMatrix.getRowCount()];
		for (int index = 0; index < rows.length; index++) {
			// Counts the columns in which each 1-based row is non-null.
			documentFrequency[rows[index] - 1] = documentFrequency[rows[index] - 1] + 1;
		}

		// Calculate all values
		for (int index = 0; index < values.length; index++) {
			double termFrequency = values[index];
			// Example: 10 columns, a term in 1 column: log(11)≈2.40, so a value of 2 becomes
			// ≈4.80.
			double inverseDocumentFrequency = Math.log((pSparseMatrix
					.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = termFrequency * inverseDocumentFrequency;
		}

		// Set the new values
		ISparseMatrix weightedMatrix = pSparseMatrix;
		((CSCSparseMatrix) weightedMatrix).updateValues(weightedValues);

		return weightedMatrix;
	}
}

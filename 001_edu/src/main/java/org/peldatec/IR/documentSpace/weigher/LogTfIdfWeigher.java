/*
 * Weighs a term-by-document sparse matrix by log term frequency times a smoothed inverse document
 * frequency, writing the results into a new CSCSparseMatrix so the input is left unchanged. Row
 * indices from the matrix are treated as 1-based, so each per-row array lookup subtracts one.
 */
package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Implementation of a logarithmic tf-idf weighting function
 */
public class LogTfIdfWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();

		double[] weightedValues = new double[values.length];

		// Computing document frequencies
		double[] documentFrequency = new double[pSparseMatrix.getRowCount()];
		for (int index = 0; index < rows.length; index++) {
			// Counts the stored entries per row, that is, the number of columns (documents) in
			// which the term occurs.
			documentFrequency[rows[index] - 1] = documentFrequency[rows[index] - 1] + 1;
		}

		// Calculate all values
		for (int index = 0; index < values.length; index++) {
			// Adding one keeps a value of 0 at 0; a value of 3 gives log 4, about 1.39.
			double logFrequency = Math.log(values[index] + 1);
			// The frequency is a double, so the division is not truncated; with 10 columns and a
			// frequency of 2 this gives log 6, about 1.79.
			double inverseDocumentFrequency = Math.log((pSparseMatrix
					.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = logFrequency * inverseDocumentFrequency;
		}

		// Save the new values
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

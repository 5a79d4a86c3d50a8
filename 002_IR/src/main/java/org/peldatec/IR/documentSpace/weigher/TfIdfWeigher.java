package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * The tf-idf weigher is the most basic global weigher. The final, weighted
 * value will be the result of term frequency * log(|d| / f(i) + 1). In
 * contrast with the log tf-idf and log entropy, the case of frequency 0 will
 * never occur since the 0 will be filtered by the matrix itself.
 */
public class TfIdfWeigher implements IWeigherSparseMatrix {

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
			// Number of documents holding each term, with rows taken as 1-based.
			documentFrequency[rows[index] - 1]++;
		}

		// STEP 2: compute the tf-idf weight for each of the values

		for (int index = 0; index < values.length; index++) {
			double termFrequency = values[index];
			double inverseDocumentFrequency = Math
					.log((pSparseMatrix.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = termFrequency * inverseDocumentFrequency;
		}

		ISparseMatrix weightedMatrix = new CSCSparseMatrix(pSparseMatrix
				.getRowCount(), pSparseMatrix.getColumnCount());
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

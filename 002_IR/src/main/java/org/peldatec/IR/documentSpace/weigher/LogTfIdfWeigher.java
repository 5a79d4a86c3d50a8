package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * The log tf-idf weigher is slightly different from the log entropy weigher in
 * the sense that here the local weigher is a log (f(i, j) + 1) and the global a
 * simple idf log (|d| / f_d(i) + 1).
 */
public class LogTfIdfWeigher implements IWeigherSparseMatrix {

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
			// Counts stored entries per row, i.e. the number of documents holding the term, so
			// every row met here is at least 1.
			documentFrequency[rows[index] - 1]++;
		}
		
		// STEP 2: compute the tf-idf weight for each of the values
		
		for (int index = 0; index < values.length; index++) {
			double logFrequency = Math.log(values[index] + 1);
			// Worked numbers: 10 columns, term in 4 documents and f = 3 give log(4) * log(10 / 4 +
			// 1) = 1.386 * 1.253 = 1.737.
			double inverseDocumentFrequency = Math.log((pSparseMatrix.getColumnCount() / documentFrequency[rows[index] - 1]) + 1);
			weightedValues[index] = logFrequency * inverseDocumentFrequency; 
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

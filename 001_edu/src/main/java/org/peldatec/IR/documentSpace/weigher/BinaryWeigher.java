package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Implementation of the {@code IWeigherSparseMatrix} interface that digitalises
 * all values of the ISparseMatrix, i.e. all non-null values in the original
 * ISparseMatrix will be set to 1.0 in a new matrix.
 */
public class BinaryWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		// Digitize all values of the sparse matrix
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		// The three arrays are parallel: entry i sits at (rows[i], columns[i]) and holds
		// values[i].
		double[] values = pSparseMatrix.getNotNullValues();

		// Initialise the resulting matrix
		ISparseMatrix weightedMatrix = new CSCSparseMatrix(
				pSparseMatrix.getRowCount(), pSparseMatrix.getColumnCount());

		// Save the new values
		for (int index = 0; index < values.length; index++) {
			// Every non-null value becomes 1.0, whatever its sign or size. Entries whose indices
			// the new matrix rejects are dropped silently. The input matrix is left unchanged.
			try {
				weightedMatrix.set(rows[index], columns[index], 1.0);
			} catch (InvalidIndexException e) {
			}
		}

		return weightedMatrix;
	}

}

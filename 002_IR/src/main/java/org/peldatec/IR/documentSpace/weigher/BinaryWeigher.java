package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * A binary weigher is a very basic weigher and only encodes the presence of a 
 * term in a document. This comes down to assigning a weight of 1 to all terms
 * that are mentioned in a document. The disadvantage of this weigher is that it
 * does not reflect the 'importance' of a term in a given document. For that, a
 * frequency based weigher should be used.
 */
public class BinaryWeigher implements IWeigherSparseMatrix {

	/**
	 * @see IWeigherSparseMatrix#weigh(ISparseMatrix)
	 */
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {

		// W(j, k) = 1 if (t_j, d_k) is present
		
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		// The three arrays run in parallel: rows[i], columns[i] and values[i] describe one stored
		// entry.
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();
		
		// A fresh matrix of the same size is filled, so the input stays unchanged.
		ISparseMatrix weightedMatrix = new CSCSparseMatrix(pSparseMatrix.getRowCount(), pSparseMatrix.getColumnCount());
		
		for (int index = 0; index < values.length; index++) {
			try {
				// Every stored entry becomes 1.0 whatever its count; an entry the new matrix
				// rejects is skipped.
				weightedMatrix.set(rows[index], columns[index], 1.0);
			} catch (InvalidIndexException e) {}
		}
		
		return weightedMatrix;
		
	}

}

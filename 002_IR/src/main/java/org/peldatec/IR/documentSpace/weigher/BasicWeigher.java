package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * The basic weigher is simply the identity function and returns the given sparse
 * matrix as is.
 */
public class BasicWeigher implements
		IWeigherSparseMatrix {

	/**
	 * @see IWeigherSparseMatrix#weigh(ISparseMatrix)
	 */
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		// The same instance is returned, so changing the result also changes the input.
		return pSparseMatrix;
	}

}

package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * Basic implementation of the {@code IWeigherSparseMatrix} interface, this
 * weigher leaves all values untouched
 */
public class BasicWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		// Returns the same instance, so later changes to the result also change the caller's
		// matrix.
		return pSparseMatrix;
	}

}

package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * Weighers are used to weigh a document space; this is usually very useful and
 * and also very important to get a good documentSpace where terms that are not
 * of much importance or that occur too often can be 'filtered' away.
 */
public interface IWeigherSparseMatrix {

	/**
	 * Conversion method.
	 * 
	 * @param pSparseMatrix
	 *            A unweighed sparse matrix for instance
	 * @return A weighed sparse matrix, depending on the specific implementation
	 */
	public abstract ISparseMatrix weigh(ISparseMatrix pSparseMatrix);
	
}

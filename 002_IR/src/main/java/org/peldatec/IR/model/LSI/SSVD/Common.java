package org.peldatec.IR.model.LSI.SSVD;

import org.peldatec.IR.model.util.AdvanceMath;

/**
 * The state of one Lanczos run, shared by Lanczos and SparseSingularValueDecomposition.
 */
public class Common {
	/**
	 * Largest number of columns (documents) accepted, exclusive.
	 */
	public static final long ORDER = 100000;

	/**
	 * Largest number of non-null elements accepted.
	 */
	public static final long NON_ZEROS = 50000000;

	/**
	 * Largest number of working cells accepted: 6n + 4 steps + 1 + steps^2.
	 */
	public static final long WORKING_AREA = 10000000;

	protected SparseMatrixManager matrix;

	/**
	 * P vectors 0 and 1, then one Q vector per step.
	 */
	protected double[] lanczosVectors;

	/**
	 * Accepted Ritz vectors, then the images and left singular vectors built from them.
	 */
	protected double[] appVector1, appVector2, appVector3;

	protected long currentStep, noRitz, noAcceptRitz, idError;

	/**
	 * Residual norm, estimate of the matrix norm and tolerance of the current step.
	 */
	protected double rnm, anorm, tol;

	/**
	 * Machine precision and values derived from it.
	 */
	protected double eps, eps1, eps12, eps34;

	public Common(SparseMatrixManager pMatrix) {
		this.matrix = pMatrix;
		this.eps = AdvanceMath.getMachinePrecision();
		this.eps1 = this.eps * Math.sqrt(pMatrix.getOrder());
		this.eps12 = Math.sqrt(this.eps);
		this.eps34 = this.eps12 * Math.sqrt(this.eps12);
	}
}

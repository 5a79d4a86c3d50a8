package org.peldatec.IR.model.LSI.SSVD;

/**
 * Holds a sparse matrix in compressed column form: entries pointr[c] to pointr[c+1]-1 of value and
 * rowId belong to column c. Input indices are 1-based and are shifted to 0-based by the
 * constructor.
 */
public class SparseMatrixManager {
	/**
	 * value of the element
	 */
	protected double value[];

	/**
	 * row id of the element
	 */
	protected int rowId[];

	/**
	 * column pointers into value and rowId
	 */
	protected int pointr[];

	/**
	 *	number of Rows
	 */
	protected long noRows;

	/**
	 *	number of Cols
	 */
	protected long noCols;

	/**
	 *	number of non-null elements
	 */
	protected long noNotNull;

	/**
	 * 	true  :	noRows < noCols, n = noRows
	 * 	false :	noRows >= noCols, n = noCols
	 */
	protected boolean transpose;

	// Order of the matrix: the smaller of rows and columns
	private long n;
	 
	// constant values
	public static final int A = 0;
	 public static final int B = 1;

	/**
	 * All three arrays are copied. row must be non-empty, since rowId[0] is read, and at least as
	 * long as val.
	 */
	public SparseMatrixManager(double[] val, int[] row, int[] point) {
		int i;
		this.value = new double[val.length];
		this.rowId = new int[row.length];
		this.pointr = new int[point.length];

		for (i = 0; i < val.length; i++) {
			this.value[i] = val[i];
			this.rowId[i] = row[i];
		}
		for (i = 0; i < point.length; i++) {
			this.pointr[i] = point[i];
		}

		// The last pointer only closes the final column, so a point array of length k+1 gives k
		// columns.
		this.noCols = this.pointr.length - 1;

		// Get the max value inside the rowId array 
		this.noRows = this.rowId[0];
		// The row count is the largest 1-based row index present, so trailing rows with no entries
		// are not counted. This must run before the shift to 0-based below.
		for (i = 1; i < this.rowId.length; i++) {
			if ( this.rowId[i] > this.noRows ) {
				this.noRows = (long)this.rowId[i];
			}
		}
 
		this.noNotNull = this.value.length;
		
		// n is the smaller dimension and the order of B; on a tie the untransposed layout is kept.
		if ( this.noRows >= this.noCols ) {
			this.transpose = false;
			this.n = this.noCols;
		}
		else {
			this.transpose = true;
			this.n = this.noRows;
		 }

		// Matrix storage is 0 based
		for ( i = 0; i < this.pointr.length; i++) {
			// Example: point {1,3,4} becomes {0,2,3}, so column 0 uses entries 0 and 1, and column
			// 1 uses entry 2.
			this.pointr[i]--;
		}

		for ( i = 0;i < this.rowId.length; i++) {
			this.rowId[i]--;
		}
	}
	 
	public long getOrder() {
		return this.n;
	}

	/**
	 * Computes the matrix: A * x or B * x. 
	 *
	 * @param matrix An integer defining the matrix A or B.
	 * @param x      An array containing a vector.
	 * @param indx   The offset of the vector inside x.
	 * @param y      An array receiving the product.
	 * @param indy   The offset of the result inside y.
	 */
	public void mul(int matrix, double[] x, long indx, double[] y, long indy) {
	 long i,j,end;
	 long ix = indx;
	 long iy = indy;

	 // y must hold at least indy plus the result length. Any matrix value other than A or B leaves
	 // y unchanged.
	 switch (matrix) {
 		// Case A * x.
 		case A:

			if ( !this.transpose ) {
				// When rows >= cols. Zeroize the vector.
				for ( i = 0; i < this.noRows; i++ ) {
					y[(int)(i+indy)] = 0.0D;
				}

				for ( i = 0; i < this.noCols; i++ ) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i]; j < end; j++) {
						y[(int)(this.rowId[(int)j] + iy)] += this.value[(int)j] * x[(int)(i + ix)];
					}
				}
			}
			else {
				// When cols > rows
				for ( i = 0; i < this.noCols; i++ ) {
					// In this branch the product is A' * x, with one result per column gathered
					// from x by row id.
					y[(int)(i+indy)] = 0.0D;
				}

				for ( i = 0; i < this.noCols; i++ ) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i]; j < end; j++) {
						y[(int) (i + iy)] += this.value[(int)j] * x[(int)(this.rowId[(int)j] + ix)];
					}
				}
			}

			break;

		// Case B * x.
		case B:

			// Zeroize the vector
			for ( i = 0; i < this.n; i++ )
				y[(int)(i+iy)] = 0.0D;

			if ( !this.transpose ) {
				// Here B is A'A, of order noCols. ix and iy advance once per column instead of
				// adding i.
				double tmp[] = new double[(int)this.noRows];

				for ( i = 0; i < this.noRows; i++ )
						tmp[(int)i] = 0.0D;

				// Form tmp = A * x
				for ( i = 0; i < this.noCols; i++) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i];j < end; j++) {
						tmp[this.rowId[(int)j]] += this.value[(int)j] * x[(int)ix];
					}

					ix += 1;
				}

				// Form y = A' * tmp
				for ( i = 0; i < this.noCols; i++ ) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i]; j < end; j++) {
						y[(int)iy] += this.value[(int)j] * tmp[this.rowId[(int)j]];
					}

					iy += 1;
				}

			}
			else {
				// If cols > rows we must transpose
				double tmp[] = new double[(int)this.noCols];

				for ( i = 0; i < this.noCols; i++ )
					tmp[(int)i] = 0.0D;

				// Form tmp = A' * x
				for ( i = 0; i < this.noCols; i++ ) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i]; j < end; j++) {
						// Here B is AA', of order noRows, and tmp holds A' * x.
						tmp[(int)i] += this.value[(int)j] * x[(int)(ix + this.rowId[(int)j])];       
					}
				}

				// Form y = A * tmp
				for ( i = 0; i < this.noCols; i++ ) {
					end = this.pointr[(int)i+1];

					for (j = this.pointr[(int)i]; j < end; j++) {
						y[(int)(iy + this.rowId[(int)j])] += this.value[(int)j] * tmp[(int)i];
					}
				}
			}

			break;

		}
	}
}

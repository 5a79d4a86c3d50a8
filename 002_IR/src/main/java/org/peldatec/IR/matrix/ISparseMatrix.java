package org.peldatec.IR.matrix;

/**
 * The three getNotNull arrays are parallel: position i in each describes the same stored value.
 * Both index arrays are 1-based.
 */
public interface ISparseMatrix extends IMatrix {

	/**
	 * Returns, for each non null element in storage order, the (1-based)
	 * index of the column holding it.
	 * 
	 * @return The column indices of the non null values, in ascending order
	 */
	public int[] getNotNullColumnIndices();

	/**
	 * Returns, for each non null element in storage order, the (1-based)
	 * index of the row holding it.
	 * 
	 * @return The row indices of the non null values
	 */
	public int[] getNotNullRowIndices();

	/**
	 * @return Returns an array of values corresponding to the not null values
	 */
	public double[] getNotNullValues();

	/**
	 * Checks if a column of the matrix is null or not.
	 * @param pColumn
	 *            The index of the column to check
	 * @return true if the column is null false if not
	 */
	public boolean isNullColumn(int pColumn);
	
	/**
	 * Checks if a row of the matrix is null or not.
	 * @param pRow
	 *            The index of the row to check
	 * @return true if the row is null false if not
	 */
	public boolean isNullRow(int pRow);
}

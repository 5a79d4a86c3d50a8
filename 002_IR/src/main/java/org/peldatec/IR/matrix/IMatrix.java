package org.peldatec.IR.matrix;

import java.io.Serializable;

import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Matrix contract shared by the dense and sparse implementations. Row and column indices are
 * 1-based, so (1, 1) is the top-left cell and valid rows run from 1 to getRowCount(). Methods that
 * take an index throw InvalidIndexException when it is outside that range. The mul result has this
 * matrix's row count and the argument's column count, and it fails with
 * IncorrectDimensionException unless this matrix's column count equals the argument's row count.
 */
public interface IMatrix extends Serializable {

	/**
	 * Returns the value inside a cell (pRowIndex, pColumnIndex) of the matrix
	 * @param pRowIndex
	 *            The index of the row
	 * @param pColumnIndex
	 *            The index of the column
	 * @return The value in the cell at (row, column)
	 */
	public double elementAt(int pRowIndex, int pColumnIndex)
			throws InvalidIndexException;
	
	/**
	 * Returns the column at the given index
	 * 
	 * @param pColumnIndex
	 *            The index of the column wanted
	 * @return The column matrix
	 */
	public double[] getColumn(int pColumnIndex) throws InvalidIndexException;

	/**
	 * Returns the number of columns of the matrix
	 * 
	 * @return The number of columns
	 */
	public int getColumnCount();
	
	/**
	 * Returns the row at the given index
	 * 
	 * @param pRowIndex
	 *            The index of a row
	 * @return The values of the row
	 */
	public double[] getRow(int pRowIndex) throws InvalidIndexException;

	/**
	 * Returns the number of rows of the matrix
	 * 
	 * @return The number of rows
	 */
	public int getRowCount();

	/**
	 * Multiplies two matrices together : result = matrix * pToMultiply
	 * 
	 * @param pToMultiply
	 *            The matrix to multiply with
	 * @return The new matrix
	 */
	public IMatrix mul(IMatrix pToMultiply) throws IncorrectDimensionException;

	/**
	 * Increases the number of columns of the matrix
	 * 
	 * @param pAddedColumns
	 *            The number of added columns
	 * @pre (pAddedColumns >= 0)
	 */
	public void increaseColumns(int pAddedColumns)
			throws IncorrectDimensionException;

	/**
	 * Increases the number of rows of the matrix
	 * 
	 * @param pAddedRows
	 *            The number of added rows
	 * @pre (pAddedRows >= 0)
	 */
	public void increaseRows(int pAddedRows) throws IncorrectDimensionException;
	
	/**
	 * Removes the column at the given index
	 * 
	 * @param pColumn
	 *            The index of a column
	 * @pre (pColumn <= columns AND pColumn > 0)
	 * @post The column has been removed
	 */
	public void removeColumn(int pColumn) throws InvalidIndexException ;


	/**
	 * Removes the row at the given index
	 * 
	 * @param pRow
	 *            The index of a row
	 * @pre (pRow <= rows AND pRow > 0)
	 * @post The row has been removed
	 */
	public void removeRow(int pRow) throws InvalidIndexException;
	
	/**
	 * Puts the given value into the cell at (row, column)
	 * 
	 * @param pRowIndex
	 *            The index of a row
	 * @param pColumnIndex
	 *            The index of a column
	 * @param pElement
	 *            The value to put into the cell
	 * @pre (pRowIndex <= rows AND pRowIndex > 0) AND (pColumnIndex <= columns AND pColumnIndex > 0)
	 * @post The value has been put into the cell
	 */
	public void set(int pRowIndex, int pColumnIndex, double pElement) throws InvalidIndexException;

	/**
	 * Creates a sub-matrix of size (pRows, pColumns) of the original matrix
	 * @param pRows
	 *            The number of rows
	 * @param pColumns
	 *            The number of columns
	 */
	public IMatrix subMatrix(int pRows, int pColumns) throws InvalidIndexException;


	/**
	 * Returns the transpose matrix
	 * 
	 * @return The transposed matrix
	 */
	public IMatrix transpose();
}

package org.peldatec.IR.matrix;

import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Dense matrix kept as a row-major double[rows][columns] array. Every public method takes 1-based
 * indices and subtracts one before touching the array.
 */
public class BasicMatrix implements IMatrix {

	private static final long serialVersionUID = -8636786777075686607L;
	private double[][] matrix;
	/**
	 * These counts must match the array's dimensions. Every method that replaces the array updates
	 * them right after the swap.
	 */
	int columns, rows;

	/**
	 * Constructor
	 * 
	 * @param pRows
	 *            The number of rows of the matrix
	 * @param pColumns
	 *            The number of columns of the matrix
	 * @pre (pRows > 0) AND (pColumns > 0)
	 */
	public BasicMatrix(int pRows, int pColumns)
			throws IncorrectDimensionException {
		// Zero or negative sizes are rejected, so a new BasicMatrix has at least one row and one
		// column.
		if (pRows <= 0) {
			throw new IncorrectDimensionException("Invalid row number");
		}
		if (pColumns <= 0) {
			throw new IncorrectDimensionException("Invalid column number");
		}

		matrix = new double[pRows][pColumns];
		for (int i = 0; i < pRows; i++) {
			for (int j = 0; j < pColumns; j++) {
				matrix[i][j] = 0;
			}
		}

		rows = pRows;
		columns = pColumns;
	}

	public double elementAt(int pRowIndex, int pColumnIndex)
			throws InvalidIndexException {
		checkRowIndex(pRowIndex);
		checkColumnIndex(pColumnIndex);
		// Indices are 1-based: elementAt(1, 1) reads matrix[0][0].
		return matrix[pRowIndex - 1][pColumnIndex - 1];
	}

	/**
	 * Returns the column at the given index
	 * 
	 * @param pColumnIndex
	 *            The index of the column wanted
	 * @return The column matrix
	 */
	public double[] getColumn(int pColumnIndex) throws InvalidIndexException {
		checkColumnIndex(pColumnIndex);
		// The returned array is a fresh copy, so writing into it leaves the matrix unchanged.
		double[] column = new double[rows];
		for (int i = 0; i < rows; i++) {
			column[i] = matrix[i][pColumnIndex - 1];
		}
		return column;
	}
	
	public int getColumnCount() {
		return columns;
	}
	
	/**
	 * Returns the row at the given index
	 * 
	 * @param pRowIndex
	 *            The index of a row
	 * @return The values of the row
	 */
	public double[] getRow(int pRowIndex) throws InvalidIndexException {
		checkRowIndex(pRowIndex);
		double[] row = new double[columns];
		for (int i = 0; i < columns; i++) {
			row[i] = matrix[pRowIndex - 1][i];
		}
		return row;
	}
	
	public int getRowCount() {
		return rows;
	}
	
	public IMatrix mul(IMatrix pToMultiply) throws IncorrectDimensionException {
		// Example: a 2x3 times a 3x4 gives a 2x4 result, while a 2x3 times a 2x3 throws.
		if (this.columns != pToMultiply.getRowCount()) {
			throw new IncorrectDimensionException(
					"Inner matrix dimensions must agree");
		}

		IMatrix result = new BasicMatrix(this.rows,
				pToMultiply.getColumnCount());

		try {
			// The loops run 1-based because they go through elementAt and set, which check the
			// index and subtract one.
			for (int i = 1; i <= this.rows; i++) {
				for (int j = 1; j <= pToMultiply.getColumnCount(); j++) {
					double val = 0.0;
					for (int k = 1; k <= this.columns; k++) {
						val += this.elementAt(i, k)
								* pToMultiply.elementAt(k, j);
					}
					result.set(i, j, val);
				}
			}
		} catch (InvalidIndexException ex) {
		}

		return result;
	}
	
	/**
	 * Increases the number of columns of the matrix
	 * 
	 * @param pAddedColumns
	 *            The number of added columns
	 * @pre (pAddedColumns >= 0)
	 */
	public void increaseColumns(int pAddedColumns)
			throws IncorrectDimensionException {
		// A negative count throws IllegalArgumentException. Zero still reallocates the array but
		// keeps the contents.
		if (pAddedColumns < 0) {
			throw new IllegalArgumentException();
		}

		// New count of columns
		int newColumnNumber = this.columns + pAddedColumns;
		// The new array is filled before it replaces the old one, so the old cells stay readable
		// while copying.
		double[][] newMatrix = new double[this.rows][newColumnNumber];

		// Copying each row to the new matrix
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				newMatrix[i][j] = matrix[i][j];
			}
		}

		// Changing the value of all the new cells
		for (int i = 0; i < rows; i++) {
			for (int j = columns; j < newColumnNumber; j++) {
				newMatrix[i][j] = 0;
			}
		}

		matrix = newMatrix;
		columns = newColumnNumber;
	}
	
	/**
	 * Increases the number of rows of the matrix
	 * 
	 * @param pAddedRows
	 *            The number of added rows
	 * @pre (pAddedRows >= 0)
	 */
	public void increaseRows(int pAddedRows)
			throws IncorrectDimensionException {
		// A negative count throws IncorrectDimensionException here.
		if (pAddedRows < 0) {
			throw new IncorrectDimensionException();
		}

		// New count of rows
		int newRowNumber = this.rows + pAddedRows;
		double[][] newMatrix = new double[newRowNumber][this.columns];

		// Copying each row to the new matrix
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				newMatrix[i][j] = matrix[i][j];
			}
		}

		// Changing the value of all the new cells
		for (int i = rows; i < newRowNumber; i++) {
			for (int j = 0; j < columns; j++) {
				newMatrix[i][j] = 0;
			}
		}

		matrix = newMatrix;
		rows = newRowNumber;
	}
	
	/**
	 * Removes the column at the given index
	 * 
	 * @param pColumn
	 *            The index of a column
	 * @pre (pColumn <= columns AND pColumn > 0)
	 * @post The column has been removed
	 */
	public void removeColumn(int pColumn) throws InvalidIndexException {
		checkColumnIndex(pColumn);

		// Removing the only column leaves each row as an empty array with columns == 0.
		double[][] newMatrix = new double[rows][columns - 1];

		// Copying the elements before the deleted column to the new matrix
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < pColumn - 1; j++) {
				newMatrix[i][j] = matrix[i][j];
			}
		}

		// Copying the ones behind the deleted column
		for (int i = 0; i < rows; i++) {
			// As a 0-based index, pColumn is the first column after the removed one. Example:
			// removing column 2 of 4 moves old indices 2 and 3 to 1 and 2.
			for (int j = pColumn; j < columns; j++) {
				newMatrix[i][j - 1] = matrix[i][j];
			}
		}

		matrix = newMatrix;
		columns--;
	}
	
	/**
	 * Removes the row at the given index
	 * 
	 * @param pRow
	 *            The index of a row
	 * @pre (pRow <= rows AND pRow > 0)
	 * @post The row has been removed
	 */
	public void removeRow(int pRow) throws InvalidIndexException {
		checkRowIndex(pRow);

		// Removing the last remaining row leaves a 0-row array with rows == 0.
		double[][] newMatrix = new double[rows - 1][columns];

		// Copying the elements before the deleted row to the new matrix
		for (int i = 0; i < pRow - 1; i++) {
			for (int j = 0; j < columns; j++) {
				newMatrix[i][j] = matrix[i][j];
			}
		}

		// Copying the ones behind the deleted row
		for (int i = pRow; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				newMatrix[i - 1][j] = matrix[i][j];
			}
		}

		matrix = newMatrix;
		rows--;
	}
	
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
	public void set(int pRowIndex, int pColumnIndex, double pElement)
			throws InvalidIndexException {
		checkRowIndex(pRowIndex);
		checkColumnIndex(pColumnIndex);

		matrix[pRowIndex - 1][pColumnIndex - 1] = pElement;
	}
	
	/**
	 * Creates a sub-matrix of size (pRows, pColumns) of the original matrix
	 * 
	 * @param pRows
	 *            The number of rows
	 * @param pColumns
	 *            The number of columns
	 */
	public IMatrix subMatrix(int pRows, int pColumns)
			throws InvalidIndexException {
		// If one one of the parameter is not correct, an exception is thrown
		checkRowIndex(pRows);
		// The counts are checked as indices, so pRows must be in 1..rows and pColumns in
		// 1..columns. The result is the top-left block: subMatrix(2, 3) of a 4x5 matrix copies
		// rows 1-2 and columns 1-3.
		checkColumnIndex(pColumns);

		BasicMatrix newMatrix = null;

		// Both sizes are positive after the checks above, so the constructor has no reason to
		// throw here.
		try {
			newMatrix = new BasicMatrix(pRows, pColumns);

			// Copying each cell of the original matrix to the new one
			for (int i = 0; i < pRows; i++) {
				for (int j = 0; j < pColumns; j++) {
					// The array is written directly because newMatrix is the same class, which
					// skips the per-cell index checks.
					newMatrix.matrix[i][j] = matrix[i][j];
				}
			}
		} catch (IncorrectDimensionException e1) {
		}
		return newMatrix;
	}
	
	/**
	 * Returns the matrix as a string
	 * 
	 * @return The string representaion of the matrix
	 */
	public String toString() {
		String strMatrix = "";
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Cells are separated by tabs, with a trailing tab before each row's newline.
				strMatrix += matrix[i][j] + "\t";
			}
			strMatrix += "\n";
		}
		return strMatrix;
	}

	public IMatrix transpose() {
		IMatrix result = null;
		try {
			// The result is columns x rows, and cell (i, j) of this matrix becomes cell (j, i).
			result = new BasicMatrix(this.columns, this.rows);
			for (int i = 1; i <= this.rows; i++) {
				for (int j = 1; j <= this.columns; j++) {
					result.set(j, i, this.elementAt(i, j));
				}
			}
		} catch (IncorrectDimensionException e1) {
		} catch (InvalidIndexException e) {
		}
		return result;

	}

	/**
	 * The valid range is 1..columns inclusive, so 0 is rejected.
	 */
	private void checkColumnIndex(int pColumnIndex) throws InvalidIndexException {
		if ((pColumnIndex > 0) && (pColumnIndex <= columns)) {
			return;
		}
		throw new InvalidIndexException("Invalid column index: " + pColumnIndex);
	}

	private void checkRowIndex(int pRowIndex) throws InvalidIndexException {
		if ((pRowIndex > 0) && (pRowIndex <= rows)) {
			return;
		}
		throw new InvalidIndexException("Invalid row index");
	}
}

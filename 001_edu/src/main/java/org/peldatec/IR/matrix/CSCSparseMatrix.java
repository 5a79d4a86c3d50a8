package org.peldatec.IR.matrix;

import java.util.ArrayList;

import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * CSCSparseMatrix implements the CSC format for sparse matrix.
 * The matrix is a double[][] defined by
 * <p>
 * a) the number rows = rowcount
 * <p>
 * b) the number of columns = columncount
 * <p>
 * c) arrays representing the non-empty (null) values: val, row, col
 * <p>
 * Example:
 * Matrix ( 5 rows, 6 columns)
 * <p>
 * 0	6 	0 	0	 5	1
 * <p>
 * 9	0	0	0	 0	0
 * <p>
 * 0	1	0	4	 8	0
 * <p>
 * 2	0	0	0	 0	0
 * <p>
 * 0	0	0	0	 2	3
 * <p>
 * Equivalent to: {values:[9,2,6,1,4,5,8,2,1,3],
 * row_index:[1,3,0,2,2,0,2,4,0,4],
 * col_index:[0,2,4,4,5,8,10],
 * rows:5,columns:6}
 */

public class CSCSparseMatrix implements ISparseMatrix {

	private static final long serialVersionUID = 4337893516801773022L;

	/**
	 * Storage rule kept by every method: columnPointers has columns + 1 entries, and the entries
	 * of 0-based column c sit at positions columnPointers[c] up to but not including
	 * columnPointers[c + 1] of values and rowIndices. values and rowIndices always have the same
	 * length, and that length equals the last pointer.
	 */
	private int[] columnPointers;
	private int columns;
	private int[] rowIndices;
	private int rows;
	private double[] values;

	/**
	 * Create a new CSC sparse matriX based on the parameters.
	 *
	 * @param pValues
	 * @param pRowIndices
	 * @param pColumnPointers
	 * @param pRows
	 * @param pColumns
	 */
	public CSCSparseMatrix(double[] pValues, int[] pRowIndices, int[] pColumnPointers, int pRows, int pColumns) {
		// The given arrays become the storage itself without being copied, so they must already
		// follow the pointer rules.
		init(pValues, pRowIndices, pColumnPointers, pRows, pColumns);
	}

	/**
	 * Create an empty CSCSparseMatrix with pRows and pColumns.
	 *
	 * @param pRows
	 * @param pColumns
	 */
	public CSCSparseMatrix(int pRows, int pColumns) {
		// pColumns + 1 zero pointers make every column empty.
		init(new double[0], new int[0], new int[pColumns + 1], pRows, pColumns);
	}

	/**
	 * The value of the matrix at (row, column)
	 *
	 * @param pRow
	 * @param pColumn
	 * @return double
	 * @throws InvalidIndexException
	 */

	@Override
	public double elementAt(int pRow, int pColumn) throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);

		// Public indices start at 1, while storage starts at 0.
		return getElement(pRow - 1, pColumn - 1);
	}

	@Override
	public double[] getColumn(int pColumn) throws InvalidIndexException {
		checkColumnIndex(pColumn);

		// The logical size of a column vector is amount of rows
		double[] column = new double[this.rows];

		// Only the stored elements of the column are visited.
		// Note: column-1, because col_index begins from 0, indices begin from 1.
		for (int i = this.columnPointers[pColumn - 1]; i < this.columnPointers[pColumn]; i++) {

			// Stored row indices are 0-based, so they index the dense column directly.
			column[this.rowIndices[i]] = this.values[i];
		}

		return column;
	}

	@Override
	public int getColumnCount() {
		return this.columns;
	}

	@Override
	public int[] getNotNullColumnIndices() {
		// There is one slot per stored entry, filled with its 1-based column. The class example
		// gives [1,1,2,2,4,5,5,5,6,6].
		int[] nonZeroColumnIndexes = new int[this.rowIndices.length];
		int k = 0;

		for (int i = 0; i < this.columnPointers.length - 1; i++) {
			int columnElements = this.columnPointers[i + 1] - this.columnPointers[i];

			while (columnElements > 0) {
				nonZeroColumnIndexes[k] = i + 1;
				k++;
				columnElements--;
			}

		}

		return nonZeroColumnIndexes;
	}

	@Override
	public int[] getNotNullRowIndices() {

		// the already existed array with rows must be shifter up by 1
		// because rows begin from 1.
		int[] auxRowIndices = this.rowIndices.clone();
		for (int i = 0; i < auxRowIndices.length; i++) {
			auxRowIndices[i]++;
		}

		return auxRowIndices;
	}

	@Override
	public double[] getNotNullValues() {
		// This returns the internal array itself, so writing to it changes the matrix.
		return this.values;
	}

	@Override
	public double[] getRow(int pRow) {
		BasicMatrix matrix = null;

		try {
			// The whole matrix is expanded into dense form on every call. If that fails, the
			// method returns null.
			matrix = new BasicMatrix(this.rows, this.columns);

			for (int i = 0; i < this.columnPointers.length - 1; i++) {
				for (int j = this.columnPointers[i]; j < this.columnPointers[i + 1]; j++) {
					matrix.set(this.rowIndices[j] + 1, i + 1, this.values[j]);
				}
			}


			return matrix.getRow(pRow);
		} catch (IncorrectDimensionException e) {
		} catch (InvalidIndexException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getRowCount() {
		return this.rows;
	}

	@Override
	public IMatrix mul(IMatrix pToMultiply) throws IncorrectDimensionException {
		return null;
	}

	@Override
	public void increaseColumns(int pAddedColumns) {
		int[] aux = new int[this.columns + pAddedColumns + 1];

		int i = 0;
		for (i = 0; i <= this.columns; i++) {
			aux[i] = this.columnPointers[i];
		}

		for (; i < aux.length; i++) {
			// Added columns are empty, so each repeats the old end pointer. For example, [0,2,3]
			// with 2 added columns becomes [0,2,3,3,3].
			aux[i] = this.columnPointers[this.columns];
		}

		this.columnPointers = aux;
		this.columns += pAddedColumns;
	}

	/**
	 * Stored data is indexed by column pointers, so adding rows only changes the row count.
	 */
	@Override
	public void increaseRows(int pAddedRows) {
		this.rows += pAddedRows;
	}

	@Override
	public boolean isNullColumn(int pColumn) {
		// pColumn is 1-based, so the column's block lies between pointers pColumn - 1 and pColumn.
		int columnItems = this.columnPointers[pColumn] - this.columnPointers[pColumn - 1];

		if (columnItems != 0) {
			return false;
		}

		return true;
	}

	@Override
	public boolean isNullRow(int pRow) {
		int i;
		for (i = 0; i < this.rowIndices.length; i++) {
			// In CSC format rows begin from 0
			if (this.rowIndices[i] == pRow - 1) {
				break;
			}
		}

		// The loop ends early only when the row was found.
		if (i < this.rowIndices.length) {
			return false;
		}

		return true;
	}

	@Override
	public void removeColumn(int pColumn) {
		// col and rows begin from 1
		putColumnToZero(pColumn - 1);
		// Zeroing first makes this column's start and end pointers equal, so dropping one pointer
		// keeps the rest consistent. In the class example, removing column 2 turns
		// [0,2,4,4,5,8,10] into [0,2,2,2,3,6,8], then into [0,2,2,3,6,8].
		shrinkColumn(pColumn - 1);
		this.columns--;
	}

	@Override
	public void removeRow(int pRow) {
		// col and rows begin from 1
		putRowToZero(pRow - 1);

		for (int i = 0; i < this.rowIndices.length; i++) {
			if (this.rowIndices[i] >= pRow - 1) {
				// Row pRow - 1 has already been zeroed, so only the rows below it are shifted up
				// by one.
				this.rowIndices[i]--;
			}
		}
		this.rows--;
	}

	@Override
	public void set(int pRow, int pColumn, double pElement) throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);

		// Only non-zero values are stored, and setting zero removes an existing entry.
		if (pElement != 0) {
			addNotNull(pRow - 1, pColumn - 1, pElement);
		} else {
			addNull(pRow - 1, pColumn - 1);
		}
	}

	@Override
	public IMatrix subMatrix(int pRows, int pColumns) {
		return null;
	}

	@Override
	public String toString() {

		String strMatrix = "";

		BasicMatrix matrix = null;

		try {
			matrix = new BasicMatrix(this.rows, this.columns);

			for (int i = 0; i < this.columnPointers.length - 1; i++) {
				for (int j = this.columnPointers[i]; j < this.columnPointers[i + 1]; j++) {
					matrix.set(this.rowIndices[j] + 1, i + 1, this.values[j]);
				}
			}
		} catch (IncorrectDimensionException e) {
			e.printStackTrace();
		} catch (InvalidIndexException e) {
			e.printStackTrace();
		}

		// This returns an empty string if the dense matrix could not be built.
		return matrix != null ? matrix.toString() : "";
	}

	@Override
	public IMatrix transpose() {
		return null;
	}

	/**
	 * Add a new element (row, col, val) to the array.
	 *
	 * @param pRow
	 * @param pColumn
	 * @param pElement
	 */
	private void addNotNull(int pRow, int pColumn, double pElement) {
		int columnElements = this.columnPointers[pColumn + 1] - this.columnPointers[pColumn];
		try {
			// If the current value is 0, then I must add information
			// Otherwise, because there is only one value at (row,col) (pRow,pColumn), then I must substitute
			// that value.

			if (getElement(pRow, pColumn) == 0) {
				// The loop runs to the end of the column, so the new value is appended after the column's last element.
				int k = 0;
				// After the insert, entries in a column are in insertion order rather than row
				// order. getElement and getColumn scan the whole block, so they do not depend on
				// that order.
				for (k = this.columnPointers[pColumn]; k < this.columnPointers[pColumn] + columnElements; k++) {
					if (this.rowIndices[k] < pRow) {
						// Stay here
					}
				}
				// Stretch value's array to hold one more element.
				strechValues(k, pElement);
				strechRowIndexes(k, pRow);

				// Update column pointers
				for (int index = pColumn + 1; index < this.columnPointers.length; index++) {
					this.columnPointers[index]++;
				}
			} else {

				for (int k = this.columnPointers[pColumn]; k < this.columnPointers[pColumn] + columnElements; k++) {
					if (this.rowIndices[k] == pRow) {
						this.values[k] = pElement;
					}
				}
			}
		} catch (InvalidIndexException e) {
		}
	}

	/**
	 * Add a new element (row, col, val) to the array.
	 * This method is used for updating the value with 0.
	 *
	 * @param pRow
	 * @param pColumn
	 */

	private void addNull(int pRow, int pColumn) {
		try {
			// If the current value is zero, do nothing.
			if (getElement(pRow, pColumn) == 0) {
				return;
			}

			// Otherwise only this entry is taken out; the rest of its row and column stay.
			for (int k = this.columnPointers[pColumn]; k < this.columnPointers[pColumn + 1]; k++) {
				if (this.rowIndices[k] == pRow) {
					cutMatrix(k, 1);
					for (int index = pColumn + 1; index < this.columnPointers.length; index++) {
						this.columnPointers[index]--;
					}
					return;
				}
			}
		} catch (InvalidIndexException e) {
		}

	}

	private void checkColumnIndex(int pColumnIndex) throws InvalidIndexException {
		// This accepts 0 through this.columns, so the 1-based indices of the public methods and
		// the 0-based indices of the private ones pass the same check.
		if (pColumnIndex < 0 || pColumnIndex >= this.columns + 1) {
			throw new InvalidIndexException("Invalid column index");
		}
	}

	private void checkRowIndex(int pRowIndex) throws InvalidIndexException {
		if (pRowIndex < 0 || pRowIndex >= this.rows + 1) {
			throw new InvalidIndexException("Invalid row index");
		}
	}

	/**
	 * Remove the first pColumnElements starting from pColumnPointer.
	 *
	 * @param pColumnPointer
	 * @param pColumnElements
	 */
	private void cutMatrix(int pColumnPointer, int pColumnElements) {
		double[] auxValues = new double[this.values.length - pColumnElements];
		int[] auxRowIndices = new int[auxValues.length];


		int j;
		for (j = 0; j < pColumnPointer; j++) {
			auxValues[j] = this.values[j];
			auxRowIndices[j] = this.rowIndices[j];
		}

		// Skips the removed block, so the tail moves left by pColumnElements. For example, with 10
		// entries, cutting 2 at position 5 moves positions 7..9 to 5..7 and leaves 8 entries.
		j += pColumnElements;
		for (; j < this.values.length; j++) {
			auxValues[j - pColumnElements] = this.values[j];
			auxRowIndices[j - pColumnElements] = this.rowIndices[j];
		}

		this.values = auxValues;
		this.rowIndices = auxRowIndices;
	}

	/**
	 * For each index in pColumnToDecrease, decrease by 1 the column pointers starting from that index.
	 *
	 * @param pColumnToDecrease
	 */
	private void decrease(ArrayList<Integer> pColumnToDecrease) {
		for (int i = 0; i < this.columnPointers.length; i++) {
			if (pColumnToDecrease.contains(i)) {
				for (int j = i; j < this.columnPointers.length; j++) {
					this.columnPointers[j]--;
				}
			}
		}
	}

	/**
	 * The value saved at (row, column) (pRow, pColumn).
	 *
	 * @param pRow
	 * @param pColumn
	 * @return
	 * @throws InvalidIndexException
	 */
	private double getElement(int pRow, int pColumn) throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);

		int columnElements = this.columnPointers[pColumn + 1] - this.columnPointers[pColumn];

		for (int k = this.columnPointers[pColumn]; k < this.columnPointers[pColumn] + columnElements; k++) {
			if (this.rowIndices[k] == pRow) {
				return this.values[k];
			}
		}

		return 0;
	}

	/**
	 * Init the matrix with pValues, pRow pColumns
	 *
	 * @param pValues
	 * @param pRowIndexes
	 * @param pColumnPointers
	 * @param pRows
	 * @param pColumns
	 */
	private void init(double[] pValues, int[] pRowIndexes, int[] pColumnPointers, int pRows, int pColumns) {
		this.values = pValues;
		this.rowIndices = pRowIndexes;
		this.columnPointers = pColumnPointers;
		this.rows = pRows;
		this.columns = pColumns;
	}

	/**
	 * Put to zero all values of the pColumn.
	 *
	 * @param pColumn
	 */
	private void putColumnToZero(int pColumn) {
		int columnElements = this.columnPointers[pColumn + 1] - this.columnPointers[pColumn];

		for (int k = pColumn + 1; k < this.columnPointers.length; k++) {
			this.columnPointers[k] -= columnElements;
		}


		// columnPointers[pColumn] is still the start of the removed block, because the loop above
		// only changes pointers after it.
		cutMatrix(this.columnPointers[pColumn], columnElements);
	}

	/**
	 * Put to zero all values of the pRow.
	 *
	 * @param pRow
	 */
	private void putRowToZero(int pRow) {
		ArrayList<Integer> valuesToDelete = new ArrayList<Integer>();
		ArrayList<Integer> columnToDecrease = new ArrayList<Integer>();

		for (int i = 0; i < this.columnPointers.length - 1; i++) {
			for (int j = this.columnPointers[i]; j < this.columnPointers[i + 1]; j++) {
				if (this.rowIndices[j] == pRow) {
					valuesToDelete.add(j);
					// Removing an entry of column i shifts every pointer from i + 1 onward, so
					// that is the index recorded.
					columnToDecrease.add(i + 1);
				}
			}
		}

		// Both steps rely on the positions collected above, so those positions must be gathered
		// before anything is removed.
		shrink(valuesToDelete);
		decrease(columnToDecrease);
	}

	/**
	 * Remove all elements at index i for each i in indexes.
	 *
	 * @param pValuesToDelete
	 */
	private void shrink(ArrayList<Integer> pValuesToDelete) {
		if (pValuesToDelete.size() == 0) {
			return;
		}

		double[] auxValues = new double[this.values.length - pValuesToDelete.size()];
		int[] auxRowIndices = new int[auxValues.length];

		int k = 0;
		for (int i = 0; i < this.values.length; i++) {
			if (!pValuesToDelete.contains(i)) {
				auxValues[k] = this.values[i];
				auxRowIndices[k] = this.rowIndices[i];
				k++;
			}
		}

		this.values = auxValues;
		this.rowIndices = auxRowIndices;
	}

	/**
	 * Remove the pointer at position pColumn from the column pointer array.
	 *
	 * @param pColumn
	 */
	private void shrinkColumn(int pColumn) {
		int[] auxColumnPointers = new int[this.columnPointers.length - 1];

		int i;
		for (i = 0; i < pColumn; i++) {
			auxColumnPointers[i] = this.columnPointers[i];
		}

		// Skips the pointer at pColumn. The column must already be empty, or its entries would be
		// absorbed into the previous column.
		i++;
		for (; i < this.columnPointers.length; i++) {
			auxColumnPointers[i - 1] = this.columnPointers[i];
		}


		this.columnPointers = auxColumnPointers;
	}

	/**
	 * Stretch the row index array with one more element. Put pNewRow at pRow position.
	 *
	 * @param pRow
	 * @param pNewRow
	 */
	private void strechRowIndexes(int pRow, int pNewRow) {
		int[] auxRowIndices = new int[this.rowIndices.length + 1];

		int i;
		for (i = 0; i < pRow; i++) {
			auxRowIndices[i] = this.rowIndices[i];
		}

		// pRow is an array position here, not a row of the matrix.
		auxRowIndices[i++] = pNewRow;

		for (; i < auxRowIndices.length; i++) {
			auxRowIndices[i] = this.rowIndices[i - 1];
		}

		this.rowIndices = auxRowIndices;
	}


	/**
	 * Stretch the values array with one more element. Add pElement to pIndex position.
	 *
	 * @param pIndex
	 * @param pElement
	 */
	private void strechValues(int pIndex, double pElement) {
		double[] auxValues = new double[this.values.length + 1];

		int i;
		for (i = 0; i < pIndex; i++) {
			auxValues[i] = this.values[i];
		}

		// Entries from pIndex onward move right by one to make room.
		auxValues[i++] = pElement;

		for (; i < auxValues.length; i++) {
			auxValues[i] = this.values[i - 1];
		}

		this.values = auxValues;
	}

	public void updateValues(double[] pValues) {
		// The new array must have the same length as rowIndices, or lookups will read past its end
		// or miss values.
		this.values = pValues;
	}
}

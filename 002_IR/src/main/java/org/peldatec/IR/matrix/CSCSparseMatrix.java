/*
 * Stores a matrix in compressed sparse column form. values and rowIndices are parallel arrays
 * holding each stored nonzero entry and its 0-based row, and for a 0-based column c the half-open
 * span columnPointers[c] to columnPointers[c+1] of those arrays belongs to that column. Public
 * methods take 1-based row and column numbers and subtract one before calling the private helpers,
 * which work 0-based. Every write goes through set, which hands off to addNotNull or addNull;
 * those helpers and the removal helpers rebuild values and rowIndices as new arrays, then shift
 * columnPointers so every span stays aligned. Dense views such as getRow and toString scatter
 * every stored entry into a BasicMatrix.
 */
package org.peldatec.IR.matrix;

import java.util.ArrayList;

import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * Represents a sparse matrix, a matrix which is not entirely filled with data:
 * a great majority of the values are zero. This implementation is using
 * Compressed Sparse Columns storage technique.
 * 
 */
public class CSCSparseMatrix implements ISparseMatrix {

	private static final long serialVersionUID = 4337893516801773022L;

	/**
	 * Holds columns + 1 entries, and the last one equals the number of stored entries; two
	 * columns, the first holding one entry and the second two, give {0,1,3}.
	 */
	private int[] columnPointers;
	private int columns;
	private int[] rowIndices;
	private int rows;
	private double[] values;

	/**
	 * The arrays are kept as given and must already follow the layout described above.
	 */
	public CSCSparseMatrix(double[] pValues, int[] pRowIndices,
			int[] pColumnPointers, int pRows, int pColumns) {
		init(pValues, pRowIndices, pColumnPointers, pRows, pColumns);
	}

	/**
	 * Creates an empty matrix
	 * 
	 * @param pRows
	 *            The number of rows
	 * @param pColumns
	 *            The number of columns
	 * @pre (pRows > 0) AND (pColumns > 0)
	 */
	public CSCSparseMatrix(int pRows, int pColumns) {
		// A pointer array of all zeros makes every column span empty, so every cell reads as zero.
		init(new double[0], new int[0], new int[pColumns + 1], pRows, pColumns);
	}

	public double elementAt(int pRow, int pColumn) throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);
		return getElement(pRow - 1, pColumn - 1);
	}
	
	public double[] getColumn(int pColumn) throws InvalidIndexException {
		checkColumnIndex(pColumn);

		double[] column = new double[rows];
		// Only the column's stored entries are written; every other slot keeps the zero that Java
		// gives a new double array.
		for (int i = columnPointers[pColumn - 1]; i < columnPointers[pColumn]; i++) {
			column[rowIndices[i]] = values[i];
		}
		return column;
	}
	
	public int getColumnCount() {
		return columns;
	}
	
	public int[] getNotNullColumnIndices() {
		// Each column number is written once per entry it holds, so the result lines up with
		// getNotNullValues; pointers {0,1,3} give {1,2,2}.
		int[] nonZeroColumnIndexes = new int[rowIndices.length];
		int k = 0;
		int columnElements;

		for (int i = 0; i < columnPointers.length - 1; i++) {
			columnElements = columnPointers[i + 1] - columnPointers[i];
			while (columnElements > 0) {
				nonZeroColumnIndexes[k] = i + 1;
				k++;
				columnElements--;
			}
		}
		return nonZeroColumnIndexes;
	}
	
	public int[] getNotNullRowIndices() {
		// The clone leaves the stored 0-based indices untouched while the copy is shifted to
		// 1-based.
		int[] auxRowIndices = rowIndices.clone();
		for (int i = 0; i < auxRowIndices.length; i++) {
			auxRowIndices[i]++;
		}
		return auxRowIndices;
	}
	
	public double[] getNotNullValues() {
		return values;
	}

	public double[] getRow(int pRow) {
		BasicMatrix matrix = null;
		try {
			matrix = new BasicMatrix(rows, columns);
			// Builds a full dense copy and then reads one row from it, so the cost grows with rows
			// times columns.
			for (int i = 0; i < columnPointers.length - 1; i++) {
				for (int j = columnPointers[i]; j < columnPointers[i + 1]; j++) {
					matrix.set(rowIndices[j] + 1, i + 1, values[j]);
				}
			}
			return matrix.getRow(pRow);
		} catch (IncorrectDimensionException e) {
		} catch (InvalidIndexException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public int getRowCount() {
		return rows;
	}
	
	public IMatrix mul(IMatrix pToMultiply) throws IncorrectDimensionException {
		// TODO
		return null;
	}
	
	public void increaseColumns(int pAddedColumns) {
		// Each added column gets an empty span by repeating the last pointer, the total entry
		// count; {0,1,3} with two added columns becomes {0,1,3,3,3}.
		int[] aux = new int[columns + pAddedColumns + 1];
		int i = 0;
		for (i = 0; i <= columns; i++) {
			aux[i] = columnPointers[i];
		}
		for (; i < aux.length; i++) {
			aux[i] = columnPointers[columns];
		}
		columnPointers = aux;
		columns += pAddedColumns;
	}

	public void increaseRows(int pAddedRows) {
		// Only the bound changes, because no stored entry lies in the new rows.
		rows+= pAddedRows;
	}
	
	public boolean isNullColumn(int pColumn) {
		int columnItems = columnPointers[pColumn] - columnPointers[pColumn - 1];
		if (columnItems != 0) {
			return false;
		}
		return true;
	}
	
	public boolean isNullRow(int pRow) {
		// The loop stops at the first entry in that row, so i reaching the array length means the
		// row holds no entry.
		int i = 0;
		for (i = 0; i < rowIndices.length; i++) {
			if (rowIndices[i] == pRow - 1) {
				break;
			}
		}
		if (i < rowIndices.length) {
			return false;
		}
		return true;
	}
	
	public void removeColumn(int pColumn) {
		// The entries are cut while the column's span still exists; shrinkColumn then drops its
		// pointer so the later columns move left.
		putColumnToZero(pColumn - 1);
		shrinkColumn(pColumn - 1);
		columns--;
	}
	
	public void removeRow(int pRow) {
		putRowToZero(pRow - 1);
		// After putRowToZero no entry remains in the removed row, so this decrement moves every
		// entry below it up by one row.
		for (int i = 0; i < rowIndices.length; i++) {
			if (rowIndices[i] >= pRow - 1) {
				rowIndices[i] -= 1;
			}
		}
		rows--;
	}

	public void set(int pRow, int pColumn, double pElement)
			throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);

		// Zero is never stored: writing zero deletes any stored entry instead of adding one.
		if (pElement != 0) {
			addNotNull(pRow - 1, pColumn - 1, pElement);
		} else {
			addNull(pRow - 1, pColumn - 1);
		}
	}

	public IMatrix subMatrix(int pRows, int pColumns) {
		// TODO
		return null;
	}
	
	public String toString() {
		String strMatrix = "";

		BasicMatrix matrix = null;
		try {
			matrix = new BasicMatrix(rows, columns);
			for (int i = 0; i < columnPointers.length - 1; i++) {
				for (int j = columnPointers[i]; j < columnPointers[i + 1]; j++) {
					matrix.set(rowIndices[j] + 1, i + 1, values[j]);
				}
			}
		} catch (IncorrectDimensionException e) {
			e.printStackTrace();
		} catch (InvalidIndexException e) {
			e.printStackTrace();
		}

		return (matrix != null) ? matrix.toString() : "";
	}

	public IMatrix transpose() {
		// TODO
		return null;
	}

	/**
	 * Add a (pRow, pColumn) element
	 */
	private void addNotNull(int pRow, int pColumn, double pElement) {
		int k;
		int columnElements = columnPointers[pColumn + 1] - columnPointers[pColumn];
		try {
			// A new entry is inserted at k, which the loop leaves at the end of this column's
			// span. With pointers {0,1,3}, setting column 0 gives k = 1, values grows to four
			// entries, and the pointers become {0,2,4}.
			if (getElement(pRow, pColumn) == 0) {
				for (k = columnPointers[pColumn]; k < columnPointers[pColumn]
						+ columnElements; k++) {
					if (rowIndices[k] < pRow) {

					}
				}
				// Strech each array
				strechValues(k, pElement);
				strechRowIndexes(k, pRow);

				// We shift each element in the col pointer array after the
				// current column
				for (int index = pColumn + 1; index < columnPointers.length; index++) {
					columnPointers[index] = columnPointers[index] + 1;
				}
			} else {
				// An existing entry is overwritten in place, so sizes and pointers stay the same.
				for (k = columnPointers[pColumn]; k < columnPointers[pColumn]
						+ columnElements; k++) {
					if (rowIndices[k] == pRow) {
						values[k] = pElement;
					}
				}
			}
		} catch (InvalidIndexException e) {
		}
	}

	private void addNull(int pRow, int pColumn) {
		try {
			if (getElement(pRow, pColumn) == 0) {
				return;
			}
			// Only this entry is removed; the rest of its row and column stay.
			for (int k = columnPointers[pColumn]; k < columnPointers[pColumn + 1]; k++) {
				if (rowIndices[k] == pRow) {
					cutMatrix(k, 1);
					// Each later column's span moves one slot to the left to follow the cut.
					for (int index = pColumn + 1; index < columnPointers.length; index++) {
						columnPointers[index] = columnPointers[index] - 1;
					}
					return;
				}
			}
		} catch (InvalidIndexException e) {
		}
	}

	private void checkColumnIndex(int pColumnIndex) throws InvalidIndexException {
		if ((pColumnIndex >= 0) && (pColumnIndex < (columns + 1))) {
			return;
		}
		throw new InvalidIndexException("Invalid column index");
	}

	private void checkRowIndex(int pRowIndex) throws InvalidIndexException {
		if ((pRowIndex >= 0) && (pRowIndex < (rows + 1))) {
			return;
		}
		throw new InvalidIndexException("Invalid row index");
	}

	/**
	 * Removes pColumnElements consecutive entries starting at position pColumnPointer from both
	 * parallel arrays; the caller must adjust columnPointers itself.
	 */
	private void cutMatrix(int pColumnPointer, int pColumnElements) {
		double[] auxValues = new double[values.length - pColumnElements];
		int[] auxRowIndices = new int[auxValues.length];

		int j;

		for (j = 0; j < pColumnPointer; j++) {
			auxValues[j] = values[j];
			auxRowIndices[j] = rowIndices[j];
		}

		j += pColumnElements;

		for (; j < values.length; j++) {
			auxValues[j - pColumnElements] = values[j];
			auxRowIndices[j - pColumnElements] = rowIndices[j];
		}

		values = auxValues;
		rowIndices = auxRowIndices;
	}

	private void decrease(ArrayList<Integer> pColumnToDecrease) {

		// For each listed pointer index, that pointer and every later one drop by one.
		for (int i = 0; i < columnPointers.length; i++) {

			if (pColumnToDecrease.contains(i)) {
				for (int j = i; j < columnPointers.length; j++) {
					columnPointers[j] = columnPointers[j] - 1;
				}
			}
		}
	}

	private double getElement(int pRow, int pColumn)
			throws InvalidIndexException {
		checkRowIndex(pRow);
		checkColumnIndex(pColumn);

		// Scans this column's span linearly and returns 0 when no entry exists for the row.
		int columnElements = columnPointers[pColumn + 1] - columnPointers[pColumn];
		int k;
		for (k = columnPointers[pColumn]; k < columnPointers[pColumn]
				+ columnElements; k++) {
			if (rowIndices[k] == pRow) {
				return values[k];
			}
		}

		return 0;
	}

	private void init(double[] pValues, int[] pRowIndexes,
			int[] pColumnPointers, int pRows, int pColumns) {
		values = pValues;
		rowIndices = pRowIndexes;
		columnPointers = pColumnPointers;
		rows = pRows;
		columns = pColumns;
	}

	/***
	 * Removes every non null element of a column, keeping the column itself.
	 */
	private void putColumnToZero(int pColumn) {
		// Later pointers are lowered first; columnPointers[pColumn] itself is unchanged, so it
		// still marks where the cut begins.
		int columnElements = columnPointers[pColumn + 1] - columnPointers[pColumn];

		// Changing each values of the column point array.
		for (int k = pColumn + 1; k < columnPointers.length; k++) {
			columnPointers[k] = columnPointers[k] - columnElements;
		}
		cutMatrix(columnPointers[pColumn], columnElements);
	}

	private void putRowToZero(int pRow) {

		ArrayList<Integer> valuesToDelete = new ArrayList<Integer>();
		ArrayList<Integer> columnToDecrease = new ArrayList<Integer>();
		// Records each entry's storage position, and the pointer index i + 1 that closes its
		// column's span and so must drop.
		for (int i = 0; i < columnPointers.length - 1; i++) {
			for (int j = columnPointers[i]; j < columnPointers[i + 1]; j++) {
				if (rowIndices[j] == pRow) {
					valuesToDelete.add(j);
					columnToDecrease.add(i + 1);
				}
			}
		}
		// Positions were gathered against the unchanged arrays, and shrink removes them all in one
		// rebuild, so no index shifts between deletions.
		shrink(valuesToDelete);
		decrease(columnToDecrease);
	}

	private void shrink(ArrayList<Integer> pValuesToDelete) {
		if (pValuesToDelete.size() == 0)
			return;

		double[] auxValues = new double[values.length - pValuesToDelete.size()];
		int[] auxRowIndices = new int[auxValues.length];

		int k = 0;
		for (int i = 0; i < values.length; i++) {
			if (!pValuesToDelete.contains(i)) {
				auxValues[k] = values[i];
				auxRowIndices[k] = rowIndices[i];
				k++;
			}
		}

		values = auxValues;
		rowIndices = auxRowIndices;
	}

	private void shrinkColumn(int pColumn) {
		// After putColumnToZero this column's pointer equals the next one, so dropping it removes
		// the empty span. Emptying column 0 of {0,1,3} leaves {0,0,2}, which becomes {0,2}.
		int[] auxColumnPointers = new int[columnPointers.length - 1];

		int i;
		for (i = 0; i < pColumn; i++) {
			auxColumnPointers[i] = columnPointers[i];
		}
		i++;
		for (; i < columnPointers.length; i++) {
			auxColumnPointers[i - 1] = columnPointers[i];
		}
		columnPointers = auxColumnPointers;
	}

	/**
	 * pRow is the storage position k passed in by addNotNull, not a row number; pNewRow is
	 * inserted there and the entries after it shift one place right.
	 */
	private void strechRowIndexes(int pRow, int pNewRow) {
		int[] auxRowIndices = new int[rowIndices.length + 1];
		int i;

		for (i = 0; i < pRow; i++) {
			auxRowIndices[i] = rowIndices[i];
		}

		auxRowIndices[i++] = pNewRow;

		for (; i < auxRowIndices.length; i++) {
			auxRowIndices[i] = rowIndices[i - 1];
		}

		rowIndices = auxRowIndices;
	}

	private void strechValues(int pIndex, double pElement) {
		double[] auxValues = new double[values.length + 1];
		int i;

		for (i = 0; i < pIndex; i++) {
			auxValues[i] = values[i];
		}

		auxValues[i++] = pElement;

		for (; i < auxValues.length; i++) {
			auxValues[i] = values[i - 1];
		}

		values = auxValues;
	}
}

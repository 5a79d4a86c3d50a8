/*
 * Checks that setting stored cells to zero removes just those entries, while the other cells keep
 * their values.
 */
package org.peldatec.IR.matrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CSCSparseMatrixTest {

	@Test
	public void settingACellToZeroRemovesOnlyThatCell() throws Exception {
		CSCSparseMatrix matrix = new CSCSparseMatrix(3, 3);
		matrix.set(1, 1, 1);
		matrix.set(1, 2, 2);
		matrix.set(2, 1, 3);
		matrix.set(2, 2, 4);
		matrix.set(3, 3, 5);

		matrix.set(2, 2, 0);
		matrix.set(3, 3, 0);

		// Values are listed column by column: column 1 gives 1 and 3, then column 2 gives 2.
		assertEquals("[1.0, 3.0, 2.0]", java.util.Arrays.toString(matrix.getNotNullValues()));
		assertEquals(0, matrix.elementAt(2, 2), 0);
		assertEquals(2, matrix.elementAt(1, 2), 0);
		assertEquals(3, matrix.elementAt(2, 1), 0);
	}
}

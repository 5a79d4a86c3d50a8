package org.peldatec.IR.documentSpace.weigher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;

public class LogEntropyWeigherTest {

	/**
	 * A term spread evenly over both documents has global weight 0; a term of one document keeps
	 * its local weight log(f + 1).
	 */
	@Test
	public void weighsLocalLogByOneMinusNormalisedEntropy() throws Exception {
		CSCSparseMatrix matrix = new CSCSparseMatrix(2, 2);
		matrix.set(1, 1, 1);
		matrix.set(1, 2, 1);
		matrix.set(2, 1, 3);

		ISparseMatrix weighted = new LogEntropyWeigher().weigh(matrix);

		assertEquals(0, weighted.elementAt(1, 1), 1e-12);
		assertEquals(0, weighted.elementAt(1, 2), 1e-12);
		assertEquals(Math.log(4), weighted.elementAt(2, 1), 1e-12);
	}
}

package org.peldatec.IR.model.LSI.SSVD;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.IMatrix;

public class SparseSingularValueDecompositionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The symmetric matrix [[2,1,0],[1,2,0],[0,0,5]] has singular values 5, 3 and 1.
	 */
	@Test
	public void decomposesIntoKnownSingularValuesAndSavesThem() throws Exception {
		CSCSparseMatrix matrix = new CSCSparseMatrix(3, 3);
		matrix.set(1, 1, 2);
		matrix.set(1, 2, 1);
		matrix.set(2, 1, 1);
		matrix.set(2, 2, 2);
		matrix.set(3, 3, 5);
		String working = folder.getRoot().getPath();

		SVDDecomposition svd = new SparseSingularValueDecomposition(matrix, working).getDecomposition();

		IMatrix s = svd.getConcepts();
		assertEquals(3, s.getRowCount());
		assertEquals(5, s.elementAt(1, 1), 1e-9);
		assertEquals(3, s.elementAt(2, 2), 1e-9);
		assertEquals(1, s.elementAt(3, 3), 1e-9);
		// T * S * D^T gives the matrix back
		IMatrix product = svd.getTerms().mul(s).mul(svd.getDocuments().transpose());
		for (int i = 1; i <= 3; i++)
			for (int j = 1; j <= 3; j++)
				assertEquals(matrix.elementAt(i, j), product.elementAt(i, j), 1e-9);

		// A new instance loads the saved decomposition
		assertEquals(true, new File(working, "decomposition.svd").exists());
		SparseSingularValueDecomposition loaded = new SparseSingularValueDecomposition(matrix, working);
		assertEquals(3, loaded.getMaxSpaceDimension());
		assertEquals(5, loaded.getDecomposition().getConcepts().elementAt(1, 1), 1e-9);
	}
}

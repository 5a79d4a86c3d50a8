package org.peldatec.IR.model.LSI.SSVD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.model.LSI.SSVD.exception.DecompositionFailedException;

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

	/**
	 * The singular values of a 3 x 2 matrix form a 2 x 2 matrix, computed or loaded. A stored file
	 * whose sizes do not fit is decomposed again; a decomposition that cannot be saved fails.
	 */
	@Test
	public void singularValuesAreSquareAndFailuresAreNotResults() throws Exception {
		CSCSparseMatrix matrix = new CSCSparseMatrix(3, 2);
		matrix.set(1, 1, 3);
		matrix.set(2, 2, 2);
		matrix.set(3, 1, 1);
		String working = folder.getRoot().getPath();
		IMatrix s = new SparseSingularValueDecomposition(matrix, working).getDecomposition().getConcepts();
		assertEquals(2, s.getRowCount());
		assertEquals(2, s.getColumnCount());

		Files.writeString(new File(working, "decomposition.svd").toPath(), "%\n%\n%\n0 3 2\n");
		s = new SparseSingularValueDecomposition(matrix, working).getDecomposition().getConcepts();
		assertEquals(Math.sqrt(10), s.elementAt(1, 1), 1e-9);

		try {
			new SparseSingularValueDecomposition(matrix, new File(working, "missing").getPath()).getDecomposition();
			fail();
		} catch (DecompositionFailedException e) {
		}
	}
}

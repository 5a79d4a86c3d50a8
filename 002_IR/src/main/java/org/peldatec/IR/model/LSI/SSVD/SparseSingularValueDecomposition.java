/*
 * Computes a truncated singular value decomposition of a sparse term-document matrix with a
 * Lanczos iteration, writes it as text to a file in a working folder, and reads it back from
 * there. The constructor turns the input into compressed column arrays and tries to load an
 * earlier result. getDecomposition runs a new decomposition when loading throws. A run clamps its
 * limits to the matrix order, fills shared arrays in a Common object, runs the Lanczos value and
 * vector steps, then saveDecomposition derives singular values and the other side's vectors and
 * stores them in svdDecomposition and the file.
 */
package org.peldatec.IR.model.LSI.SSVD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.peldatec.IR.matrix.BasicMatrix;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;
import org.peldatec.IR.model.LSI.SSVD.exception.DecompositionFailedException;
import org.peldatec.IR.model.util.AdvanceMath;

public class SparseSingularValueDecomposition {

	private static final String FILE_NAME = "decomposition.svd";
	/**
	 * checkParameters rejects a run with code 2 unless leftLimit is strictly below rightLimit.
	 */
	private static final double LEFT_LIMIT = -1.0e-30;
	private static final double RIGHT_LIMIT = 1.0e-30;
	/**
	 * Default step cap; each run lowers it to the matrix order when the order is smaller.
	 */
	private static final long MAX_STEPS = 300;
	private static final long MAX_DIMENSION = 100;
	/**
	 * Before the vector step this is raised to at least common.eps34, and its sign is dropped.
	 */
	private static final double ACCURACY = 0.01;

	/**
	 * Run settings live on the instance, so values clamped or set by one run carry over into later
	 * runs on the same object.
	 */
	private long noMaxStep = MAX_STEPS;
	private long maxDimension = MAX_DIMENSION;
	private double accuracy = ACCURACY;
	private double leftLimit = LEFT_LIMIT;
	private double rightLimit = RIGHT_LIMIT;

	/**
	 * Passed to lanczosMethod as r and used as wptr[0]; allocateMemory zeroes it.
	 */
	private double[] workVector;
	private long order;
	private SparseMatrixManager matrix;
	private SVDDecomposition svdDecomposition;
	private double[] ritzValues;
	private double[] errorBounds;

	/**
	 * Length of the other side's vectors: noCols when the managed matrix is transposed, otherwise
	 * noRows. It sizes appVector2 and each vector in appVector3.
	 */
	private long nother;
	private double[] singularValues;
	private Common common;
	private String SVDFileName;
	/**
	 * Number of accepted Ritz values, the k of the stored space. It is set by a load or a save,
	 * and is 0 when the file's first line is empty.
	 */
	private long maxFactor;

	public SparseSingularValueDecomposition(ISparseMatrix pSparseMatrix, String pWorkingFolder) {
		super();
		this.matrix = this.initSparseMatrixManager(pSparseMatrix);
		this.SVDFileName = pWorkingFolder + File.separatorChar + FILE_NAME;
		this.maxFactor = 0;
		try {
			// Any load failure is swallowed here; a null svdDecomposition then marks that a
			// computation is needed.
			this.loadDecomposition();
		} catch (Exception e) {
			this.svdDecomposition = null;
		}
	}

	public void executeDecomposition() throws DecompositionFailedException {
		System.gc();
		long idError = 0;
		this.common = new Common(matrix);
		this.order = this.common.matrix.getOrder();
		// Example: order 50 with the default of 300 steps gives 50 steps.
		if (this.noMaxStep > this.order)
			this.noMaxStep = order;
		if (this.maxDimension > this.order)
			this.maxDimension = order;
		this.allocateMemory();
		idError = lanczosMethod(order,
				noMaxStep, maxDimension,
				common.matrix.noNotNull, leftLimit,
				rightLimit, accuracy, ritzValues,
				errorBounds, workVector);
		// Only a zero code from lanczosMethod leads to saving. Saving also builds the in-memory
		// svdDecomposition.
		if (idError == 0)
			try {
				this.saveDecomposition();
			} catch (IOException e) {
				System.err.println("Errore durante il salvataggio della decomposizione.");
				throw new DecompositionFailedException();
			} catch (InvalidIndexException e) {
				e.printStackTrace();
				throw new DecompositionFailedException();
			} catch (IncorrectDimensionException e) {
				e.printStackTrace();
				throw new DecompositionFailedException();
			}
		else
			throw new DecompositionFailedException(idError);
	}

	/**
	 * Same run as the no-argument version, but with caller limits that overwrite the instance
	 * settings. It returns the result built by saveDecomposition.
	 */
	public SVDDecomposition executeDecomposition(long maxStep, double acc, long maxDim, double endl, double endr) throws DecompositionFailedException {
		long idError = 0;
		this.common = new Common(matrix);
		this.order = this.common.matrix.getOrder();
		this.noMaxStep = maxStep;
		this.accuracy = acc;
		this.maxDimension = maxDim;
		this.leftLimit = endl;
		this.rightLimit = endr;
		this.order = this.common.matrix.getOrder();
		if (this.noMaxStep > this.order)
			this.noMaxStep = order;
		if (this.maxDimension > this.order)
			this.maxDimension = order;
		this.allocateMemory();
		idError = lanczosMethod(order,
				noMaxStep, maxDimension,
				common.matrix.noNotNull, leftLimit,
				rightLimit, accuracy, ritzValues,
				errorBounds, workVector);
		if (idError == 0)
			try {
				this.saveDecomposition();
			} catch (IOException e) {
				System.err.println("Errore durante il salvataggio della decomposizione.");
				throw new DecompositionFailedException();
			} catch (InvalidIndexException e) {
				e.printStackTrace();
				throw new DecompositionFailedException();
			} catch (IncorrectDimensionException e) {
				e.printStackTrace();
				throw new DecompositionFailedException();
			}
		else
			throw new DecompositionFailedException(idError);
		return svdDecomposition;
	}

	public SVDDecomposition getDecomposition() throws DecompositionFailedException {
		try {
			// If the file exists but its first line is empty, no exception is thrown, so no
			// computation runs and the null field is returned.
			if (svdDecomposition == null)
				this.loadDecomposition();
		} catch (Exception e) {
			this.executeDecomposition();
		}
		return this.svdDecomposition;
	}

	public long getMaxSpaceDimension() {
		return this.maxFactor;
	}

	/**
	 * Sizes depend on order and the clamped noMaxStep, so this must run after clamping. Example:
	 * order 100 and 100 steps give 100 * 102 = 10200 Lanczos cells.
	 */
	private void allocateMemory() {
		long sizeLanczosVectors = order * (noMaxStep + 2);
		this.common.lanczosVectors = new double[(int) (sizeLanczosVectors)];
		this.workVector = new double[(int) order];
		this.ritzValues = new double[(int) order];
		this.errorBounds = new double[(int) order];
		this.singularValues = new double[(int) order];
		for (int i = 0; i < order; i++)
			workVector[i] = 0.0;
	}

	/**
	 * Returns 0 when valid, otherwise the first failing code in this order: 1 matrix too wide or
	 * too many nonzeros, 2 bad interval, 3 dimension above steps, 4 empty order, 5 steps outside
	 * 1..n, 6 dimension outside 1..steps, 7 workspace too large.
	 */
	private long checkParameters(long maxDimension,  long maxSteps, long n,
			double leftLimit, double rightLimit, long noNotZero, Common common) {
		long noCells;
		int  errorIndex = 0;
		if (common.matrix.noCols < Common.ORDER
				&& noNotZero <= Common.NON_ZEROS) {
			if (leftLimit >= rightLimit) {
				errorIndex = 2;
			} else if (maxDimension > maxSteps) {
				errorIndex = 3;
			} else if (n <= 0) {
				errorIndex = 4;
			} else if (maxSteps > 0 && maxSteps <= n) {
				if (maxDimension > 0 && maxDimension <= maxSteps) {
					// Example: n = 100 and maxSteps = 100 need 600 + 400 + 1 + 10000 = 11001
					// cells.
					noCells = 6 * n + 4 * maxSteps + 1 + maxSteps * maxSteps;
					if (noCells > Common.WORKING_AREA)
						errorIndex = 7;
				} else {
					errorIndex = 6;
				}
			} else {
				errorIndex = 5;
			}
		} else {
			errorIndex = 1;
		}
		return errorIndex;
	}

	/**
	 * Builds 1-based compressed column arrays: value holds nonzeros column by column, bridge their
	 * 1-based row, and pointer[i] the start of column i+1. Example: a first column {0,3,0,5} gives
	 * value {3,5}, bridge {2,4}, pointer[1] = 3.
	 */
	private SparseMatrixManager initSparseMatrixManager(ISparseMatrix pSparseMatrix) {
		double[] value = new double[pSparseMatrix.getNotNullValues().length];
		int[] bridge = new int[pSparseMatrix.getNotNullValues().length];
		int[] pointer = new int[pSparseMatrix.getColumnCount() + 1];
		int index = 0;
		pointer[0] = 1;
		for (int i = 1; i <= pSparseMatrix.getColumnCount(); i++) {
			try {
				double[] column = pSparseMatrix.getColumn(i);
				int columnElement = 0;
				for (int j = 0; j < column.length; j++) {
					if (column[j] != 0) {
						value[index] = column[j]; 
						bridge[index] = j + 1;
						index++;
						columnElement++;
					}
				}
				pointer[i] = pointer[i - 1] + columnElement;
			} catch (InvalidIndexException e) {
			}			
		}
		return new SparseMatrixManager(value, bridge, pointer);
	}

	
	/**
	 * Returns a checkParameters code, or 0 after both Lanczos steps run. Results are left in
	 * common, ritzValues and errorBounds.
	 */
	private long lanczosMethod(long n, long noMaxStep, long maxDimension, long nnzero, 
			double leftLimit, double rightLimit, double accuracy, double ritzValues[], 
			double errorBounds[], double r[]) {

		double wptr[][] = new double[10][];
		long idError;
		if ((idError = checkParameters(maxDimension, noMaxStep, n, leftLimit,
				rightLimit, nnzero, common)) != 0) {
			return  idError;
		}

		long[] ibeta = new long[1], it = new long[1], irnd = new long[1], machep = new long[1], negep = new long[1];
		// wptr layout: slot 0 is r, slots 1 to 5 have length n, slots 6 to 8 have length
		// noMaxStep, and slot 9 has noMaxStep + 1.
		wptr[0] = r;
		long i;
		for (i = 1; i <= 5; i++)
			wptr[(int) i] = new double[(int) n];
		for (i = 6; i < 9; i++)
			wptr[(int) i] = new double[(int) noMaxStep];
		wptr[9] = new double[((int) noMaxStep) + 1];

		Lanczos.calculateSingularValue(n, noMaxStep, maxDimension, leftLimit,
				rightLimit, ritzValues, errorBounds, wptr, common);

		if (common.matrix.transpose) {
			nother = common.matrix.noCols;
		} else {
			nother = common.matrix.noRows;
		}


		// Holds currentStep + 1 vectors of length n back to back; saveDecomposition reads accepted
		// ones in blocks of order.
		common.appVector1 = new double[(int) (n* (common.currentStep + 1))];
		common.appVector2 = new double[(int) nother];
		accuracy = Math.max(Math.abs(accuracy), common.eps34);
		Lanczos.calculateSingularVector(n, accuracy, ritzValues, errorBounds,
				wptr[6], wptr[9], wptr[4], wptr[5], common);
		return 0;
	}

	/**
	 * Expects three text lines, a line "k terms documents", then for each term a label line and k
	 * values, the same for documents, and a label plus k diagonal values. Example: k = 2, 3 terms
	 * and 4 documents take 28 lines. The trailing error section is not read.
	 */
	private void loadDecomposition() throws IOException {
		FileInputStream fileInputStream = new FileInputStream(new File (SVDFileName));
		InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
		BufferedReader matrixFile = new BufferedReader(inputStreamReader);
		try {
			String str = matrixFile.readLine();
			if(str != null){
				str = matrixFile.readLine(); // stringa descrittiva
				str = matrixFile.readLine(); // stringa descrittiva
				str = matrixFile.readLine(); // riga coi numeri
				//srve a memorizzare cosa legge dal file
				String[] recMatrix = str.split(" ");
				maxFactor = Integer.parseInt(recMatrix[0]); //dimensione fattore
				int termCount = Integer.parseInt(recMatrix[1]); // dimensione termini
				int documentCount = Integer.parseInt(recMatrix[2]); // dimensione documenti 
				try {
					IMatrix terms = new BasicMatrix(termCount, (int) maxFactor); 
					IMatrix documents = new BasicMatrix(documentCount, (int) maxFactor);
					IMatrix concepts = new BasicMatrix((int) maxFactor, (int) maxFactor);
					int i;
					for (i = 1; i <= termCount; i++){
						str = matrixFile.readLine(); //stringa descrittiva
						for (int j = 1; j <= maxFactor; j++){
							str = matrixFile.readLine();
							terms.set(i, j, Double.parseDouble(str));
						}
					}
					for (i = 1; i <= documentCount; i++){
						str = matrixFile.readLine(); //stringa descrittiva
						for (int j = 1; j <= maxFactor; j++){
							str = matrixFile.readLine();
							documents.set(i, j, Double.parseDouble(str));
						}
					}
					str = matrixFile.readLine(); //stringa descrittiva
					for (i = 1; i <= maxFactor; i++){
						str = matrixFile.readLine(); 
						concepts.set(i, i, Double.parseDouble(str));
					}
					this.svdDecomposition = new SVDDecomposition();
					svdDecomposition.setConcepts(concepts);
					svdDecomposition.setTerms(terms);
					svdDecomposition.setDocuments(documents);
				} catch (IncorrectDimensionException e) {
					throw new IOException(e);
				} catch (InvalidIndexException e) {
					throw new IOException(e);
				}	
			}
			else
				this.maxFactor = 0;
		} finally {
			matrixFile.close();
		}
	}

	/**
	 * For each accepted vector v at offset id, tmp0 is v dotted with its mode-1 product. Its
	 * square root is stored as the singular value. The residual norm divided by that value is
	 * stored as the error bound. Mode 0 maps v to the other side, scaled by 1 / value.
	 */
	private void saveDecomposition() throws IOException, InvalidIndexException, IncorrectDimensionException {
		System.gc();
		IMatrix terms = null;
		PrintWriter SVDFile;
		SVDFile = new PrintWriter(new BufferedWriter(new FileWriter(SVDFileName)));

		maxFactor = this.common.noAcceptRitz;

		// noAcceptRitz vectors of length nother, stored back to back at i * nother.
		common.appVector3 = new double[(int) (common.noAcceptRitz * nother)];
		long id;
		int i, h;
		double tmp0, xnorm, tmp1;

		// A nonzero code from the vector step is only printed; saving goes on.
		if (common.idError != 0)
			System.err.println(common.idError);

		id = 0;
		for (i = 0; i < common.noAcceptRitz; i++) {
			common.matrix.mul(1, common.appVector1, id, common.appVector2, 0);
			tmp0 = AdvanceMath.dotProduct(order, common.appVector1, id, 1, common.appVector2,
					0, 1);
			AdvanceMath.scalesAndSum(order, -tmp0, common.appVector1, id, 1,
					common.appVector2, 0, 1);
			tmp0 = Math.sqrt(tmp0);
			xnorm = Math.sqrt(AdvanceMath.dotProduct(order, common.appVector2, 0, 1,
					common.appVector2, 0, 1));

			/* ---- Compute the left singular vectors */
			common.matrix.mul(0, common.appVector1, id, common.appVector2, 0);

			tmp1 = 1.0 / tmp0;

			AdvanceMath.scales(nother, tmp1, common.appVector2, 1);

			// Example: tmp0 = 2 after the square root and a residual norm of 0.1 give an error
			// bound of 0.05.
			xnorm *= tmp1;

			errorBounds[i] = xnorm;
			singularValues[i] = tmp0;
			for (h = 0; h < nother; h++)
				common.appVector3[(int) (i * nother + h)] = common.appVector2[h];
			id += order;
		}

		SVDFile.println("% File: Decomposition.dat");
		SVDFile.println("% Contiene la decomposizione ai valori singolari della matrice dei termini-documenti");
		SVDFile.println("% DIMENSIONE_K-SPAZIO NUMERO_TERMINI NUMERO_DOCUMENTI");
		// The loader reads these as k, term count and document count, so rows of the managed
		// matrix are terms.
		SVDFile.println(this.common.noAcceptRitz + " " + this.common.matrix.noRows + " " + this.common.matrix.noCols);

		double val;
		IMatrix documents;
		// When transposed, the length-order vectors give terms and appVector3 gives documents;
		// otherwise the roles swap. Column h reads vector k - h - 1, so with k = 3 column 1 takes
		// vector 2 and column 3 takes vector 0.
		if (common.matrix.transpose) {
			terms = new BasicMatrix((int) order, (int) this.common.noAcceptRitz);
			for (i = 0; i < order; i++) {
				SVDFile.println("Matrice dei termini - Riga : " + (i + 1));
				for (h = 0; h < common.noAcceptRitz; h++) {
					val = common.appVector1[(int) ((common.noAcceptRitz - h - 1)
					                               * order + i)];
					terms.set(i + 1, h + 1, val);
					SVDFile.println(val);
				}
			}
			documents = new BasicMatrix((int) nother, (int) this.common.noAcceptRitz);
			for (i = 0; i < nother; i++) {
				SVDFile.println("Matrice dei documenti - Riga : " + (i + 1));
				for (h = 0; h < common.noAcceptRitz; h++) {
					val = common.appVector3[(int) ((common.noAcceptRitz - h - 1)
					                               * nother + i)];
					documents.set(i + 1, h + 1, val);
					SVDFile.println(val);
				}
			}	
		} else {
			terms = new BasicMatrix((int) nother, (int) this.common.noAcceptRitz); 
			for (i = 0; i < nother; i++) {
				SVDFile.println("Matrice dei termini - Riga : " + (i + 1));
				for (h = 0; h < common.noAcceptRitz; h++) {
					val = common.appVector3[(int) ((common.noAcceptRitz - h - 1)
					                               * nother + i)];
					terms.set(i + 1, h + 1, val);
					SVDFile.println(val);
				}
			}
			
			documents = new BasicMatrix((int) order, (int) this.common.noAcceptRitz);
			for (i = 0; i < order; i++) {
				SVDFile.println("Matrice dei documenti - Riga : " + (i + 1));
				for (h = 0; h < common.noAcceptRitz; h++) {
					val = common.appVector1[(int) ((common.noAcceptRitz - h - 1)
					                               * order + i)];
					documents.set(i + 1, h + 1, val);
					SVDFile.println(val);
				}
			}
		}

		IMatrix concepts = new BasicMatrix((int) this.common.noAcceptRitz, (int) this.common.noAcceptRitz);

		SVDFile.println("Valori singolari");
		int index;
		// Reversed so diagonal entry 1 takes singularValues[k - 1], matching the reversed column
		// order of terms and documents.
		for (i = (int) common.noAcceptRitz - 1; i >= 0; i--) {
			index = (int) common.noAcceptRitz - i;
			concepts.set(index, index ,singularValues[i]);
			SVDFile.println(singularValues[i]);
		}

		SVDFile.println("Errori relativi");

		// Written for reading only; loadDecomposition stops before this section.
		for (i = (int) common.noAcceptRitz - 1; i >= 0; i--) {
			SVDFile.println(errorBounds[i]);
		}
		SVDFile.close();
		// The in-memory result matches the file just written, so no reload is needed.
		svdDecomposition = new SVDDecomposition();
		svdDecomposition.setConcepts(concepts);
		svdDecomposition.setTerms(terms);
		svdDecomposition.setDocuments(documents);
		System.gc();
	}

	/**
	 * The result of delete is ignored. With the field cleared and no file, the next
	 * getDecomposition fails to load and recomputes.
	 */
	public void deleteDecomposition() {
		File decompositionFile = new File(SVDFileName);
		decompositionFile.delete();
		this.svdDecomposition = null;
	}
}

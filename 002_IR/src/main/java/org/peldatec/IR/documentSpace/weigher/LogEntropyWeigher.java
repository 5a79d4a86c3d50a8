package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

/**
 * The log entropy weigher is a local weigher combined with a global weigher. The
 * local weighing is a log (f(i, j)) and the global an entropy (p_ij).
 */
public class LogEntropyWeigher implements IWeigherSparseMatrix {

	/**
	 * @see IWeigherSparseMatrix#weigh(ISparseMatrix)
	 */
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {

		int[] rows = pSparseMatrix.getNotNullRowIndices();
		int[] columns = pSparseMatrix.getNotNullColumnIndices();
		double[] values = pSparseMatrix.getNotNullValues();
		double[] weightedValues = new double[values.length];

		// STEP 1: obtain the global frequency
		
		double[] globalFrequency = new double[pSparseMatrix.getRowCount()];
		
		// Set all frequencies to 0
		for (int index = 0; index < globalFrequency.length; index++) {
			globalFrequency[index] = 0;
		}

		// Accumulate the frequencies per row
		for (int index = 0; index < values.length; index++) {
			// Row indices are taken as 1-based, hence the -1; gf_i is the sum of all counts of
			// term i.
			globalFrequency[rows[index] - 1] += values[index];
		}

		// STEP 2: calculate the new relative frequency

		double[] relativeFrequency = new double[values.length];

		// Set all relative frequencies to 0
		for (int index = 0; index < values.length; index++) {
			relativeFrequency[index] = 0;
		}

		// Calculate r_ij = f_ij / gf_i
		for (int index = 0; index < values.length; index++) {
			relativeFrequency[index] = values[index] / globalFrequency[rows[index] - 1];
		}
		
		// STEP 3: calculate the entropy

		double[] entropy = new double[pSparseMatrix.getRowCount()];

		// Set all entropy values to 0
		for (int index = 0; index < entropy.length; index++) {
			entropy[index] = 0;
		}

		// Calculate sum(r_ij * log(r_ij)) / log(n) per row
		double den = Math.log(pSparseMatrix.getColumnCount()); // log of the number of documents
		for (int index = 0; index < values.length; index++) {
			double num = relativeFrequency[index] * Math.log(relativeFrequency[index]); // r_ij * log(r_ij)
			// Worked numbers: a row with counts 2 and 2 has gf = 4 and r = 0.5 each; with 4
			// documents this adds up to -0.693 / 1.386 = -0.5.
			entropy[rows[index] - 1] += num / den; // Accumulate sum(r_ij * log(r_ij)) / log(n)
		}
		
		for (int index = 0; index < entropy.length; index++) {
			// The sum above lies in [-1, 0] for r in (0, 1], so the -0.5 becomes 0.5.
			entropy[index] = 1 + entropy[index];
		}
		
		// STEP 4: apply the log entropy formula
		for (int index = 0; index < values.length; index++) {
			double logLocalArgument = values[index] + 1;
			double logGlobalArgument = entropy[rows[index] - 1];
			// For f = 2 and g = 0.5, log(3) * 0.5 = 0.549.
			weightedValues[index] = Math.log(logLocalArgument) * logGlobalArgument;
		}
		
		ISparseMatrix weightedMatrix = new CSCSparseMatrix(pSparseMatrix.getRowCount(), pSparseMatrix.getColumnCount());
		for (int index = 0; index < values.length; index++) {
			try {
				weightedMatrix.set(rows[index], columns[index], weightedValues[index]);
			} catch (InvalidIndexException e) {}
		}
		
		return weightedMatrix;
	}
}

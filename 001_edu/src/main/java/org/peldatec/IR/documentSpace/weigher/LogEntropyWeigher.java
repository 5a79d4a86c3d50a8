package org.peldatec.IR.documentSpace.weigher;

import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * Implementation of a logarithmic entropy weighting function. The values of
 * the given matrix are replaced in place.
 */
public class LogEntropyWeigher implements IWeigherSparseMatrix {

	@Override
	public ISparseMatrix weigh(ISparseMatrix pSparseMatrix) {
		int[] rows = pSparseMatrix.getNotNullRowIndices();
		double[] values = pSparseMatrix.getNotNullValues();

		// Computing global frequency
		double[] globalFrequency = new double[pSparseMatrix.getRowCount()];
		for (int index = 0; index < globalFrequency.length; index++) {
			globalFrequency[index] = 0.0;
		}
		// Row indices are 1-based, hence the -1. Example: a term with values 2 and 6 gets a global
		// frequency of 8, and relative frequencies of 0.25 and 0.75.
		for (int index = 0; index < values.length; index++) {
			globalFrequency[rows[index] - 1] = globalFrequency[rows[index] - 1]
					+ values[index];
		}

		// Computing relative frequency
		double[] relativeFrequency = new double[values.length];
		for (int index = 0; index < values.length; index++) {
			relativeFrequency[index] = 0.0;
		}
		for (int index = 0; index < values.length; index++) {
			relativeFrequency[index] = values[index]
					/ globalFrequency[rows[index] - 1];
		}

		// Computing entropy
		double[] entropy = new double[pSparseMatrix.getRowCount()];
		for (int index = 0; index < entropy.length; index++) {
			entropy[index] = 0.0;
		}
		double num;
		// The normaliser is the log of the number of documents.
		double den = Math.log(pSparseMatrix.getColumnCount());
		for (int index = 0; index < values.length; index++) {
			num = relativeFrequency[index] * Math.log(relativeFrequency[index]);
			entropy[rows[index] - 1] = entropy[rows[index] - 1] + (num / den);
		}
		// Shift all values
		for (int index = 0; index < entropy.length; index++) {
			// For positive values each p*log(p) is at most zero, so the global weight lies in 0 to
			// 1: 1 for a term in one document, 0 for a term spread evenly over all of them.
			entropy[index] = 1 + entropy[index];
		}

		double logLocalArgument;
		double logGlobalArgument;
		double[] weightedValues = new double[values.length];
		for (int index = 0; index < values.length; index++) {
			logLocalArgument = values[index] + 1.0;
			logGlobalArgument = entropy[rows[index] - 1];
			weightedValues[index] = Math.log(logLocalArgument)
					* logGlobalArgument;
		}

		// Set the new values
		ISparseMatrix weightedMatrix = pSparseMatrix;
		((CSCSparseMatrix) weightedMatrix).updateValues(weightedValues);

		return weightedMatrix;
	}

}

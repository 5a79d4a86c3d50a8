/*
 * Scores two vectors by their cosine, computed by AdvanceMath.calculateCosine, and passes the
 * result through AdvanceMath.approx with the configured digit count; vectors that AdvanceMath
 * rejects raise IncorrectVectorSpaceException.
 */
package org.peldatec.IR.model.vectorSimilarityPerformer;

import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;
import org.peldatec.IR.model.util.AdvanceMath;

public class CosineSimilarity implements IVectorSimilarityPerformer {

    public static final int DEFAULT_FRANCTIONAL_DIGITS = 3;

    /**
     * Digit count handed to AdvanceMath.approx; the no-argument constructor sets it to 3.
     */
    private int maximumFractionDigits;

    public CosineSimilarity() {

        maximumFractionDigits = DEFAULT_FRANCTIONAL_DIGITS;

    }

    public CosineSimilarity(final int pMaximumFractionDigits) {

        maximumFractionDigits = pMaximumFractionDigits;

    }

    @Override
    public double calculateSimilarity(final double[] source,
                                      final double[] target) throws IncorrectVectorSpaceException {

        return AdvanceMath.approx(AdvanceMath.calculateCosine(source, target), maximumFractionDigits);

    }

}

package org.peldatec.IR.model.vectorSimilarityPerformer;

import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;

/**
 * This is the interface for objects which represent vector similarity metoric.
 *
 */
public interface IVectorSimilarityPerformer {

  /**
   * Calculate similarity between two vectors.
   * @param pVectorI - vector
   * @param pVectorJ - vector
   * @return similarity
   * @throws IncorrectVectorSpaceException thrown in the case of incorrect
   *         vector space, e.g. different vectors
   */
  public double calculateSimilarity(double[] pVectorI, double[] pVectorJ
          ) throws IncorrectVectorSpaceException;
}

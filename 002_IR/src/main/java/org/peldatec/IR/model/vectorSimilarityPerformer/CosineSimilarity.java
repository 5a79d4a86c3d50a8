package org.peldatec.IR.model.vectorSimilarityPerformer;

import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;
import org.peldatec.IR.model.util.AdvanceMath;

/**
 * This object represents a similarity algoritm.<br><br>
 * <b>         Vi*Uj</b><br>
 * ---------------------------------------<br>
 * k=M                             k=N<br>
 * squreroot(SUM(Vi[k]*Vi[k])) squrerrot(SUM(uj[k]*Uj[k])<br>
 * k=1                             k=1<br>
 */
public class CosineSimilarity implements IVectorSimilarityPerformer {

  /**
   * Number of fraction digits kept by the default constructor.
   */
  public static final int DEFAULT_FRANCTIONAL_DIGITS = 3;

  private int maximumFractionDigits;

  /**
   * Construct object of type CosineSimilarity.
   *
   */
  public CosineSimilarity()
  {
    maximumFractionDigits = DEFAULT_FRANCTIONAL_DIGITS;
  }

  /**
   * Construct object of type CosineSimilarity.
   *
   * @param pMaximumFractionDigits
   */
  public CosineSimilarity(int pMaximumFractionDigits)
  {
    // Passed unchanged to AdvanceMath.approx on every call.
    maximumFractionDigits = pMaximumFractionDigits;
  }

  /**
   * Caclulate cosine beatween two vectors.
   * Cosine varies between 1 and -1.
   *
   * Expression for cosine calculating is next:<br>
   * <b>         Vi*Uj</b><br>
   * ---------------------------------------<br>
   * k=M                             k=N
   * squreroot(SUM(Vi[k]*Vi[k])) squrerrot(SUM(uj[k]*Uj[k])
   * k=1                             k=1
   *
   * Algoritm:
   *  1.    set result =  0
   *  2.    calculate absolutes of vectors: Va and Ca
   *          k=M
   *  Va = squr(SUM(Vi[k]*Vi[k])); (squr - sequare root; M - vector size)
   *          k=1
   *  2.1.  if Va = 0, result = 0 and then goto 5
   *          k=N
   *  Ca = squr(SUM(Uj[j]*Uj[j]));
   *          j=1
   *  2.2.  if Ca = 0, result = 0 and then goto 5
   *  3.    calculate scalar product of two vectors Vi*Uj
   *          k=M
   *  SP =     SUM(Vi[k]*Uj[k]);
   *          k=1
   *
   *  4.    calculate result = SP/(Va*Ca)
   *  5.    return
   *
   * @param pVectorI
   * @param pVectorJ
   * @return cosine beatween two vectors
   *
   */

  @Override
  public double calculateSimilarity(double pVectorI[], double pVectorJ[]
  ) throws IncorrectVectorSpaceException
  {
    // The cosine comes from AdvanceMath.calculateCosine. Its result is passed through
    // AdvanceMath.approx with maximumFractionDigits, so callers get the approximated value, not
    // the raw one.
    return AdvanceMath.approx(
                AdvanceMath.calculateCosine( pVectorI, pVectorJ ),
                    maximumFractionDigits);
  }

}

package org.peldatec.IR.model.util;

import java.text.NumberFormat;

import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;

/**
 * Contains static methods used in Latent Semantic Models
 */
public class AdvanceMath {

	/** 
	 * Copies vector source into vector target.
	 * 
	 * @param length length
	 * @param source Source array
	 * @param indSource Starting index for vector source
	 * @param incSource increment of the index for vector source
	 * @param target Target array
	 * @param indTarget Starting index for vector target
	 * @param incTarget increment of the index for vector target
	 */
	public static void advanceCopy(long length, double[] source, long indSource, long incSource, double[] target, long indTarget, long incTarget)
	{
	    long i, ix = indSource, iy = indTarget;

	    // A nonpositive length or a zero stride leaves target unchanged. A negative stride starts
	    // at the far end: length 3, inc -2, start 0 reads indices 4, 2, 0.
	    if (length <= 0 || incSource == 0 || incTarget == 0)
	        return;

	    // back up if negative increment
	    if (incSource < 0)
	        ix += (-length + 1) * incSource;
	    if (incTarget < 0)
	        iy += (-length + 1) * incTarget;

	    for (i = 0; i < length; i++)
	    {
	    	target[(int) iy] = source[(int) ix];
	        ix += incSource;
	        iy += incTarget;
	    }
	}
	
	/**
	 * Returns x nearest integer, giving preference to the greater of two when equally near
	 * @param x Value
	 * @return Rounded Double to Int Value
	 */
	public static int approx(double x) {
		// Meant for nonnegative x, e.g. 2.5 gives 3 and 2.49 gives 2. The cast truncates toward
		// zero.
		int res = (int) x;
		double dec = x - res;
		if (dec >= 0.50)
			res++;
		return res;			
	}	
	
	/**
	 * Approx Value according to the specified number of decimals digits. 
	 * @param pValue Value to approx
	 * @param pMaximumFractionDigits Maximum decimal digits
	 * @return Approxed Value
	 */
	public static double approx(double pValue, int pMaximumFractionDigits) {
		// The default-locale format rounds half-even, so 0.125 with 2 digits becomes 0.12.
		// Grouping is off so no separators appear, and a comma decimal mark is turned into a dot
		// so Double.valueOf can parse it.
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(pMaximumFractionDigits);
		numberFormat.setGroupingUsed(false);
		String formattedApproxedValue = numberFormat.format(pValue).replace(",", ".");
		
		return Double.valueOf(formattedApproxedValue);
	}

	/** 
	 * @param x Vector x
	 * @param y Vector y
	 * @return Cosine 
	 * @throws IncorrectVectorSpaceException 
	 */
	public static double calculateCosine(double[] x, double[] y) throws IncorrectVectorSpaceException {
		double sumX2 = 0d;
		double sumY2 = 0d;
		double sumXY = 0d; 

		// Both vectors must have the same length.
		if (x.length != y.length) {
			throw new IncorrectVectorSpaceException("Vector dimensions mast agree!");
		}
		
		for(int i = 0; i < x.length; i++) {
			sumX2 += Math.pow(x[i], 2);
			sumY2 += Math.pow(y[i], 2);
			sumXY += x[i] * y[i];
		}

		// If either vector is all zeros the denominator is 0, and the cosine is reported as 0
		// rather than NaN.
		double den = Math.sqrt(sumX2 * sumY2);

		//Check if denominator is zero
		if (den > 0) {
			return sumXY / den;
		}
		
		return 0;
	}
	
	/**
	 * Calculate the Dot product between vector x and vector y
	 * @param length Vector length
	 * @param x Array X
	 * @param startx Starting index for vector x
	 * @param incx increment of the index for vector x
	 * @param y Array Y
	 * @param starty Starting index for vector y
	 * @param incy increment of the index for vector y
	 * @return Dot product
	 */
	public static double dotProduct(long length, double[] x, long startx, long incx, double[] y, long starty, long incy) {
		long i, indx = startx, indy = starty;
		double res = 0d; 

	    // Same stride rules as advanceCopy; a nonpositive length or zero stride gives 0.
	    if (length <= 0 || incx == 0 || incy == 0)
	        return res;

	    // back up if negative increment
	    if (incx < 0)
	    	indx += (-length + 1) * incx;
	    if (incy < 0)
	    	indy += (-length + 1) * incy;

		 for (i = 0; i < length; i++) {
			 res += x[(int) indx] * y[(int) indy];
			 indx += incx;
			 indy += incy;
		 }
		 		 
		 return res;	
	}
	
	/**
	 * Sort an array of values along with the elements in said array.
	 * 
	 * @param indexGap Index Gap
	 * @param length The number of components in the vector
	 * @param x Array X with Primary array values
	 * @param y Array Y with secondary array values
	 */
	public static void dualSort(long indexGap, long length, double[] x, double[] y)
	{
	    // Shell-style sort: an insertion sort at this gap, then a recursion with the gap halved
	    // until it reaches 0, e.g. 5, 2, 1. x ends ascending, and y receives the same swaps, so
	    // pairs stay aligned. Any positive gap passes through 1, which finishes the sort.
	    if (indexGap == 0)
	        return;
	    for (long i = indexGap; i < length; i++)
	    {
	        // After j moves back by the gap, l is reset to the slot the moved value now occupies.
	        for (long j = i - indexGap, l = i; j >= 0 && x[(int) j] > x[(int) l]; j -= indexGap, l = j + indexGap)
	        {
	            double tmp = x[(int) j];
	            x[(int) j] = x[(int) l];
	            x[(int) l] = tmp;
	            tmp = y[(int) j];
	            y[(int) j] = y[(int) l];
	            y[(int) l] = tmp;
	        }
	    }
	    dualSort(indexGap / 2, length, x, y);
	}
	
	
	/**
	 * Sort an array of values along with the elements in said array.
	 * 
	 * @param indexGap Index Gap
	 * @param length The number of components in the vector
	 * @param x Array X with Primary array values
	 * @param y Array Y with secondary array values
	 */
	public static void dualSort(long indexGap, long length, double[] x, String[] y)
	{
	    // Same as the double overload, carrying String companions.
	    if (indexGap == 0)
	        return;
	    for (long i = indexGap; i < length; i++)
	    {
	        for (long j = i - indexGap, l = i; j >= 0 && x[(int) j] > x[(int) l]; j -= indexGap, l = j + indexGap)
	        {
	            double tmp = x[(int) j];
	            x[(int) j] = x[(int) l];
	            x[(int) l] = tmp;
	            String app = y[(int) j];
	            y[(int) j] = y[(int) l];
	            y[(int) l] = app;
	        }
	    }
	    
	    dualSort(indexGap / 2, length, x, y);
	}


	/**
	 * Returns a if a and b have the same sign, -a otherwise
	 */
	public static double fsign(double a, double b)
	{
	    // Zero counts as nonnegative, so fsign(-3, 0) returns 3.
	    return ((a >= 0.0 && b >= 0.0) || (a < 0.0 && b < 0.0)) ? a : -a;
	}

	/**
	 * Assigns to eeps the value of machine precision
	 */
	public static double getMachinePrecision()
	{
	    // Halves until adding it no longer changes 1.0. For IEEE doubles this returns 2^-53.
	    double eeps = 1.0;
	    while (1.0 + eeps != 1.0)
	        eeps /= 2.0;
	    return eeps;
	}

	/**
	 * Calculates the index of the component with the greatest absolute value contained in the vector x
	 * 
	 * @param length length
	 * @param x Array X
	 * @param ind Starting index for vector x
	 * @param inc increment of the index for vector x
	 * @return Index of the component with the max, relative to the starting index
	 */
	public static long indexMaxAbs(long length, double[] x, long ind, long inc)
	{
	    long i, index = ind, ix, indMax;
	    double max, tmp;

	    // Empty input or a zero stride gives -1; length 1 gives 0 whatever the stride. The result
	    // is an element offset from ind, not a component count: with inc 2 the third component
	    // gives 4. Ties keep the first visited.
	    if (length < 1)
	        return -1;
	    if (length == 1)
	        return 0;
	    if (inc == 0)
	        return -1;
	    if (inc < 0)
	        ix = (-length + 1) * inc;
	    else
	        ix = 0;
	    indMax = ix;
	    index += ix;
	    max = Math.abs(x[(int) index]);
	    for (i = 1; i < length; i++)
	    {
	    	ix += inc;
	        index += inc;
	        tmp = Math.abs(x[(int) index]);
	        if (tmp > max)
	        {
	            max = tmp;
	            indMax = ix;
	        }
	    }
	    return indMax;
	}

	/**
	 * Calculate value of log base 10
	 * @param x Value
	 * @return Log base 10
	 */
	public static double log10(double x) {
		// Follows Math.log: 0 gives -Infinity and negatives give NaN.
		double val1 = Math.log(x);
        double val2 = Math.log(10);
        return val1/val2;
	}
	
	/**
	 * Calculate value of log base 2
	 * @param x Value
	 * @return Log base 2
	 */
	public static double log2(double x) {
		double val1 = Math.log(x);
        double val2 = Math.log(2);
        return val1/val2;
	}
	
	/**
	 * Computes sqrt(a^2 + b^2) iteratively, without squaring a and b directly
	 */
	public static double pythag(double a, double b)
	{
	    double p, r, s, t, temp, u;
	    p = Math.max(Math.abs(a), Math.abs(b));
	    if (p != 0.0)
	    {
	        temp = Math.min(Math.abs(a), Math.abs(b)) / p;
	        r  = temp * temp;

	        // Loops until r is too small to change 4.0. Each pass moves p toward the hypotenuse,
	        // so (3, 4) reaches 5 without forming 9 + 16. Both zero returns 0.
	        t = 4.0 + r;
	        while (t != 4.0) {
	            s = r / t;
	            u = 1.0 + 2.0 * s;
	            p *= u;
	            temp = s / u;
	            r *= temp * temp;
	            t = 4.0 + r;
	        }
	    }
	    return p;
	}

	/**
	 * Scales a vector by a constant
	 * @param length Vector length
	 * @param k The scalar to multiply every component with
	 * @param x Vector
	 * @param inc The increment between the two components
	 */
	public static void scales(long length, double k, double[] x, long inc)
	{
	    // Always starts at x[0]; with a negative stride it starts at (length - 1) * |inc|.
	    long i, ix = 0;

	    if (length <= 0 || inc == 0)
	        return;
	    if (inc < 0)
	        ix += (-length + 1) * inc;

	    for (i = 0; i < length; i++)
	    {
	        x[(int) ix] *= k;

	        ix += inc;
	    }
	}

	/** 
	 * Performs the scalar-vector multiplication y <- a * x
	 * @param length Vector length
	 * @param k Scalar value
	 * @param x Vector x
	 * @param incx Index increment on vector x
	 * @param y Vector y
	 * @param incy Index increment on vector y
	 */
	public static void scales(long length, double k, double[] x, long incx, double[] y, long incy)
	{
	    long i, ix = 0, iy = 0;

	    if (length <= 0 || incx == 0 || incy == 0)
	        return;
	    if (incx < 0)
	        ix += (-length + 1) * incx;
	    if (incy < 0)
	        iy += (-length + 1) * incy;
	    for (i = 0; i < length; i++)
	    {
	        y[(int) iy] = k * x[(int) ix];

	        ix += incx;
	        iy += incy;
	    }
	}

	/** 
	 * Performs the scalar-vector multiplication and sum 
	 * y <- a * x + y
	 * @param length Vector length
	 * @param k Scalar Value
	 * @param x Vector X
	 * @param indx Index x
	 * @param incx Index increment on vector x
	 * @param y Vector y
	 * @param indy Index y
	 * @param incy Index increment on vector y
	 */
	public static void scalesAndSum(long length, double k, double[] x, long indx, long incx, double[] y, long indy, long incy)
	{
	    long i, ix = indx, iy = indy;

	    // A k of 0 leaves y unchanged.
	    if (length <= 0 || incx == 0 || incy == 0 || 0 == k)
	        return;
	    if (incx < 0)
	        ix += (-length + 1) * incx;
	    if (incy < 0)
	        iy += (-length + 1) * incy;
	    for (i = 0; i < length; i++)
	    {
	        y[(int) iy] += k * x[(int) ix];

	        ix += incx;
	        iy += incy;
	    }
	}

	/**
	 * Swaps two vectors
	 * @param length Vector length
	 * @param x Vector X
	 * @param incx Index increment on vector x
	 * @param y Vector Y
	 * @param incy Index increment on vector y
	 */
	public static void swap(long length, double[] x, long incx, double[] y, long incy)
	{
	    // Both vectors start at index 0, with no offset parameters.
	    long i, ix = 0, iy = 0;
	    double tmp;

	    if (length <= 0 || incx == 0 || incy == 0)
	        return;
	    // back up if negative increment
	    if (incx < 0)
	        ix += (-length + 1) * incx;
	    if (incy < 0)
	        iy += (-length + 1) * incy;
	    for (i = 0; i < length; i++)
	    {
	        tmp = y[(int) iy];
	        y[(int) iy] = x[(int) ix];
	        x[(int) ix] = tmp;

	        iy += incy;
	        ix += incx;
	    }
	}
	
	/**
	 * Sum of Two Vector
	 * @param pFirst Vector first
	 * @param pSecond Vector second
	 * @return Sum Vector
	 */
	public static double[] sum(double[] pFirst, double[] pSecond) {
		// The result length comes from pFirst. pSecond must be at least as long, and its extra
		// elements are ignored.
		double[] sum = new double[pFirst.length];
		for (int i = 0; i < sum.length; i++) {
			sum[i] = pFirst[i] + pSecond[i];
		}
		return sum;
	}
	
	/**
	 * Subtract of Two Vector
	 * @param pFirst Vector first
	 * @param pSecond Vector second
	 * @return Sub Vector
	 */
	public static double[] sub(double[] pFirst, double[] pSecond) {
		// Length rules as in sum.
		double[] sub = new double[pFirst.length];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = pFirst[i] - pSecond[i];
		}
		return sub;
	}
	
	/**
	 * Scalar Multiplies Vector
	 * @param pScalar Scalar value
	 * @param pVector Vector
	 * @return Vector
	 */
	public static double[] mul(double pScalar, double[] pVector) {
		double[] mul = new double[pVector.length];
		for (int i = 0; i < mul.length; i++) {
			mul[i] = pScalar * pVector[i];
		}
		return mul;
	}
}

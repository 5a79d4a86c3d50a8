package org.peldatec.IR.model.util;

import java.text.NumberFormat;

import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;

/**
 * Implement some mathematical functions on vectors and real numbers.
 *
 */
public class AdvanceMath {

	/**
	 * Copies a vector, dx, to a vector, dy.
	 * 
	 * @param n (in) length of vectors DX and DY.
	 * @param dx (in) double precision array, dimension = IncX*n.
	 * @param offsetx (in) start index of array DX
	 * @param incx (in) storage spacing between elements of DX.
	 * @param dy (out) double precision array, dimension = IncY*n.
	 * @param offsety (in) start index of array DY.
	 * @param incy (in) storage spacing between elements of DY.
	 * 
	 */
	public static void advanceCopy(long n, double[] dx, long offsetx, long incx, double[] dy, long offsety, long incy) {
		long ix = offsetx;
		long iy = offsety;
		long i;
	    
	    if(n <= 0 || incx == 0 || incy == 0) {
	    	return;
	    }
	    
	    if(incx < 0) {
	    	// A negative stride walks the vector from the far end. With n = 3 and incx = -2 the
	    	// start moves by +4, then steps to +2 and +0 from offsetx.
	    	ix += ((-n + 1) * incx);
	    }
	    
	    if(incy < 0) {
	    	iy += ((-n + 1) * incy);
	    }
	    
	    for(i=0; i<n; i++) {
	    	dy[(int) iy] = dx[(int) ix];
	    	ix += incx;
	    	iy += incy;
	    }
	}

	/**
	 * Approximate the double passed. 
	 * 
	 * @param x (in) real number.
	 * 
	 * @return The integer part of the passed value, increased by one if its decimal part is >= 0.5
	 * 
	 * <ul>
	 * 	<li>Example 1: x = 3.6 => return 4
	 * 	<li>Example 2: x = 2.3 => return 2
	 * 	<li>Example 3: x = -6.1 => return -6
	 * 	<li>Example 4: x = -4.51 => return -4
	 * </ul>
	 */
	public static int approx(double x) {
		int res = (int)x;
		// For negative x the cast truncates toward zero and dec is never positive, so negatives
		// are only truncated: -4.51 gives -4.
		double dec = x - res;
		
		if(dec >= 0.5) res++;
		
		return res;
	}
	
	/**
	 * Approximate a given value with a given precision.
	 * 
	 * <p>
	 * <b>Exaple:</b>
	 * <ul>
	 * 	<li> 4.5120832 with a precision of 6 decimals become 4.512083;
	 * 	<li> 5.4999986 with a precision of 3 decimals become 5.5;
	 * </ul>
	 * </p>
	 * 
	 * @param pValue
	 * 			The value to be approximated.
	 * @param pMaximumFractionDigits
	 * 			The wanted precision of resulting approximation.
	 * 
	 * @return double
	 * 			The approximated value.
	 * 
	 * @see NumberFormat
	 */
	public static double approx(double pValue, int pMaximumFractionDigits) {
		double ret = 0;
		String formattedApproxedValue = "";
		try {
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			// The default rounding mode is HALF_EVEN, so 5.4999986 with 3 digits is formatted as
			// "5.5".
			numberFormat.setMaximumFractionDigits(pMaximumFractionDigits);
			// grouping separators would make the formatted value unparsable
			numberFormat.setGroupingUsed(false);
			// NumberFormat follows the default locale, so a comma decimal separator is turned into
			// a dot for Double.valueOf. If the text still does not parse, ret stays 0.
			formattedApproxedValue = numberFormat.format(pValue).replace(",", ".");
			ret = Double.valueOf(formattedApproxedValue);	
		}catch (NumberFormatException e) {
			System.out.println("VALUE = "+pValue+" - FORMATTED = "+formattedApproxedValue);
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Calculate the cosine between two vectors.
	 * 
	 * @param x (in) vector.
	 * @param y (in) vector.
	 * 
	 * @return The cosine between X and Y, or zero if |X|=Infinity, |Y|=Infinity or |X|*|Y|=0.
	 * 
	 * @throws IncorrectVectorSpaceException
	 * 			If vectors dimension are not equals.
	 */
	public static double calculateCosine(double x[], double y[]) throws IncorrectVectorSpaceException {
		double sumX2 = 0; // sum of square X terms
		double sumY2 = 0; // sum of square Y terms
		double sumXY = 0; // summation of XY
		double res; // res variable
		double den; // denominator

		if (x.length != y.length) {
			throw new IncorrectVectorSpaceException("Vector dimensions mast agree!");
		}
		// finds cosine
		for (int i = 0; i < x.length; i++) {
			sumX2 += Math.pow(x[i], 2);
			sumY2 += Math.pow(y[i], 2);
			sumXY += x[i] * y[i];
		}
		// Example: x = y = {3, 4} gives sumX2 = sumY2 = 25, den = sqrt(625) = 25 and sumXY = 25,
		// so the cosine is 1.
		den = Math.sqrt(sumX2 * sumY2);

		// correct states
		if (!(den > 0) || den == Double.POSITIVE_INFINITY) {
			res = 0;
		} else {
			res = (sumXY) / den;
		}

		return res;
	}
	
	/**
     * Computes the inner product of two vectors.
     * 
     * @param length (in) length of vectors X and Y.
     * @param x (in) double precision array, dimension = IncX*length.
     * @param startx (in) start index of array X
     * @param incx (in) storage spacing between elements of X.
     * @param y (in) double precision array, dimension = IncY*length.
     * @param starty (in) start index of array Y.
     * @param incy (in) storage spacing between elements of Y.
     * 
     * @return Inner product.
     */
    public static double dotProduct(long length, double[] x, long startx, long incx, double[] y, long starty, long incy) {
        double dotprod;
        long ix = startx;
        long iy = starty;
        long i;
        
        dotprod = 0;
        
        // An empty vector or a zero stride yields an inner product of 0.
        if(length <= 0 || incx == 0 || incy == 0) {
        	return dotprod;
        }
        
        if(incx < 0) {
        	ix += ((-length + 1) * incx);
        }
        
        if(incy < 0) {
        	iy += ((-length + 1) * incy);
        }
        
        for(i=0; i<length; i++) {
        	dotprod += x[(int) ix] * y[(int) iy];
        	ix += incx;
        	iy += incy;
        }
        
        return dotprod;
    }
    
    /**
     * Dual sort of vector X and vector Y based on values of X.
     * 
     * @param indexgap (in) size of sort window.
     * @param length (in) length of vectors X and Y.
     * @param x (in/out) vector to sort.
     * @param y (in/out) vector sorted based on X.
     */
    public static void dualSort(long indexgap, long length, double[] x, double[] y) {
    	// Shell sort: each pass is an insertion sort over elements indexgap apart, and the gap is
    	// halved on every call. The last pass, with gap 1, leaves x ascending, and y follows every
    	// swap of x.
    	long i, j, index;         // index variables
    	double tmp; // temp swap variable
     
    	// don't sort if indexgap is zero
    	if (indexgap == 0){
    		return;
    	}
    	
    	for(i=indexgap; i<length; i++) {
    		j = i;
    		index = i;
    		// Strict comparison never swaps equal keys within a pass.
    		while(j-indexgap >= 0 && x[(int) (j-indexgap)] > x[(int) index]) {
    			// switches values of X[] and Y[] vectors
        		tmp = x[(int) (j-indexgap)];
                x[(int) (j-indexgap)] = x[(int) index];
                x[(int) index] = tmp;
            	tmp = y[(int) (j-indexgap)];
                y[(int) (j-indexgap)] = y[(int) index];
                y[(int) index] = tmp;
                
                j = j - indexgap;
                // index follows the moved element to its new slot so the next comparison uses it.
                index = j;
        	}
        }
       
        // recursive call to shrink indexgap and sort again
        dualSort(indexgap / 2, length, x, y);
    }
    
    /**
     * Dual sort of X vector and Y vector based on values of X.
     * 
     * @param indexgap (in) size of sort window.
     * @param length (in) length of vectors X and Y.
     * @param x (in/out) vector to sort.
     * @param y (in/out) vector sorted based on X.
     */
    public static void dualSort(long indexgap, long length, double[] x, String[] y) {
    	// Same gap-halving sort as the double[] overload, but y carries String labels.
    	long i, j, index;         // index variables
    	double tmp; // temp swap variable
    	String app;
     
    	// don't sort if indexgap is zero
    	if (indexgap == 0){
    		return;
    	}
    	
    	for(i=indexgap; i<length; i++) {
    		j = i;
    		index = i;
    		while(j-indexgap >= 0 && x[(int) (j-indexgap)] > x[(int) index]) {
    			// switches values of X[] and Y[] vectors
        		tmp = x[(int) (j-indexgap)];
                x[(int) (j-indexgap)] = x[(int) index];
                x[(int) index] = tmp;
            	app = y[(int) (j-indexgap)];
                y[(int) (j-indexgap)] = y[(int) index];
                y[(int) index] = app;
                
                j = j - indexgap;
                index = j;
        	}
        }
       
        // recursive call to shrink indexgap and sort again
        dualSort(indexgap / 2, length, x, y);
    }
    
    /**
     * Transfer of sign.
     * 
     * @param a (in) 
     * @param b (in)
     * 
     * @return <code>|a| * s</code> where <code>s = +1</code> if <code>b >= 0</code> and <code>s = -1</code> if <code>b < 0</code>.
     */
    public static double fsign(double a, double b) {
    	// Example: fsign(3, -1) = -3 and fsign(-3, 2) = 3.
    	if((a >= 0.0 && b >= 0.0) || (a < 0.0 && b < 0.0)) {
			return a;
		} else {
			return -a;
		}
    }
    
    /**
     * Return a precision of machine as constant propriety.
     * 
     * @return Precision of machine.
     */
    public static double getMachinePrecision() {
        // Halving stops at the first eeps that 1 + eeps absorbs. For IEEE doubles this is 2^-53,
        // half of Math.ulp(1.0). The loop runs again on every call.
        double eeps = 1;
        
        while((1 + eeps) != 1) eeps = eeps / 2;
        
        return eeps;
     }
    
    /**
     * Finds the index of element having max absolute value.
     * 
     * @param length (in) length of vector X.
     * @param x (in) double precision array, dimension = INC*length.
     * @param startindex (in) start index of array X.
     * @param inc (in) storage spacing between elements of X.
     * 
     * @return Index of element having max absolute value.
     */
    public static long indexMaxAbs(long length, double[] x, long startindex, long inc) {
        // The returned value is an offset from startindex in storage units, not an element count.
        // With a negative inc the first element read sits at the highest offset.
        long ix, indexmax, i;
        long index = startindex;
        double max, tmp;
        
        if(length < 1) {
        	return -1;
        }
        
        // A single element is reported at offset 0 without reading the array.
        if(length == 1) {
        	return 0;
        }
        
        if(inc == 0) {
        	return -1;
        }
        
        if(inc < 0) {
        	ix = (-length+1) * inc;
        } else {
        	ix = 0;
        }
        
        indexmax = ix;
        index += ix;
        max = Math.abs(x[(int) index]);
        
        for(i=1; i<length; i++) {
        	ix += inc;
            index += inc;
            tmp = Math.abs(x[(int) index]);
            
            // Strict comparison keeps the first element found among equal absolute values.
            if(tmp > max) {
                max = tmp;
                indexmax = ix;
            }
        }
        
        return indexmax;
    }
    
    /**
     * Calculates the logarithm of a real in <b>Base 10</b>.
     * 
     * @param x (in) a real number.
     * 
     * @return The logarithm of x in <b>Base 10</b>.
     */
    public static double log10(double x) {
    	double val1, val2;
    	
    	// x = 0 yields -Infinity and x < 0 yields NaN, following Math.log.
    	val1 = Math.log(x);
    	val2 = Math.log(10);
    	
    	return val1 / val2;
    }
    
    /**
     * Calculates the logarithm of a real in <b>Base 2</b>.
     * 
     * @param x (in) a real number.
     * 
     * @return The logarithm of x in <b>Base 2</b>.
     */
    public static double log2(double x) {
    	double val1, val2;
    	
    	val1 = Math.log(x);
    	val2 = Math.log(2);
    	
    	return val1 / val2;
    }
    
    /**
     * Computes sqrt(a^2 + b^2) without destructive underflow or overflow.
     */
    public static double pythag(double a, double b) {
    	double p, r, s, t, u, temp;

        // Working with the ratio min/max keeps large inputs from being squared directly. If both
        // inputs are zero, 0 is returned.
        p = Math.max(Math.abs(a), Math.abs(b));
        
        if(p != 0.0) {
            temp = Math.min(Math.abs(a), Math.abs(b)) / p;
            r = temp * temp;
            t = 4.0 + r;
            
            // Each step grows p toward the hypotenuse and shrinks r. The loop ends once r is
            // negligible next to 4. Example: a = 3, b = 4 starts with p = 4, r = 0.5625 and
            // converges to 5.
            while(t != 4.0) {
                s = r / t;
                u = 1.0 + 2.0 * s;
                p = p * u;
                temp = s / u;
                r = r * temp * temp;
                t = 4.0 + r;
            }
        }
        
        return p;
    }

    /**
     * Scales a vector by a constant.
     * 
     * @param length (in) length of vector X.
     * @param k (in) scalar multiplier.
     * @param x (in/out) double precision array, dimension = INC*length.
     * @param inc (in) storage spacing between elements of X.
     */
	public static void scales(long length, double k, double[] x, long inc) {
		// This overload has no start offset, so the vector always begins at index 0 of x, or at
		// the far end for negative inc.
		long i, index = 0;
		
		 // no operation flags
		if(length <= 0 || inc == 0){
			return;
		}

		// starting index adjustment for negative increments
		if(inc < 0) {
			index += (-length+1) * inc;
	   }

	   // loop through vector and scale it by k
	   for(i=0; i<length; i++) {
		   x[(int) index] *= k;
		   index += inc;
	   }
	}
	
	/**
	 * Scales a vector by a constant and writes the result to another vector, y = k*x.
     * 
	 * @param length (in) length of vectors X and Y.
	 * @param k (in) scalar multiplier.
	 * @param x (in) double precision array, dimension = INCX*length.
	 * @param incx (in) storage spacing between elements of X.
	 * @param y (out) double precision array, dimension = INCY*length.
	 * @param incy (in) storage spacing between elements of Y.
	 */
	public static void scales(long length, double k, double[] x, long incx, double[] y, long incy) {
		long i, indx = 0, indy = 0;
		
		// no operation flags
		if(length <= 0 || incx == 0 || incy == 0){
			return;
		}

		// starting index adjustment for negative increments
		if(incx < 0) {
			indx += (-length+1) * incx;
		}
		
		if(incy < 0){
		indy += (-length+1) * incy;
		}

		// loop through vectors and scale them by k and write to y
		for(i=0; i<length; i++) {
			y[(int) indy] = k * x[(int) indx];
			indx += incx;
			indy += incy;
		}
	}
	
	/**
	 * Add scaled vector to a vector, y = y+k*x.
     * 
	 * @param length (in) length of vectors X and Y.
	 * @param k (in) scalar multiplier.
	 * @param x (in) double precision array, dimension = INCX*length.
	 * @param indx (in) start index of array X.
	 * @param incx (in) storage spacing between elements of X.
	 * @param y (out) double precision array, dimension = INCY*length.
	 * @param indy (in) start index of array Y.
	 * @param incy (in) storage spacing between elements of Y.
	 */
	public static void scalesAndSum(long length, double k, double[] x, long indx, long incx, double[] y, long indy, long incy) {
		long i, ix = indx, iy = indy;
		
		// no operation flags
		if(length <= 0 || incx == 0 || incy == 0 || k == 0) {
			return;
		}

		// starting index adjustment for negative increments
		if(incx < 0) {
			ix += ((-length + 1) * incx);
		}

		if(incy < 0) {
			iy += ((-length + 1) * incy);
		}

		// loop through vectors and scale them by k and ad them to vector y
		for(i=0; i<length; i++) {
			y[(int) iy] += k*x[(int) ix];
			ix += incx;
			iy += incy;
		}
	}
	
	/**
	 * Interchanges two vectors.
     * 
	 * @param length (in) length of vectors X and Y.
	 * @param x (in) double precision array.
	 * @param incx (in) storage spacing between elements of X.
	 * @param y (out) double precision array.
	 * @param incy (in) storage spacing between elements of Y.
	 */
	public static void swap(long length, double[] x, long incx, double[] y, long incy) {
		// Both vectors start at index 0, or at the far end for a negative increment.
		long i, indx = 0, indy = 0;
		double tmp;
		
		// no operation flags
		if(length <= 0 || incx == 0 || incy == 0) {
			return;
		}

		// determine starting indices for negative increments
		if(incx < 0) {
			indx += ((-length+1) * incx);
		}

		if(incy < 0) {
			indy += ((-length+1) * incy );
		}

		// loop through and exchange elements of x & y
		for(i=0; i<length; i++) {
			tmp = y[(int) indy];
			y[(int) indy] = x[(int) indx];
			x[(int) indx] = tmp;
			indy += incy;
			indx += incx;
		}
	}
	
	/**
	 * The sum between two vectors.
	 * 
	 * @param pFirst 
	 * 			First vector in the sum
	 * @param pSecond
	 * 			Second vector in the sum
	 * 
	 * @return
	 * 			The sum between the two specified vectors
	 */
	public static double[] sum(double pFirst[], double pSecond[]) {
		// The result length comes from pFirst. Extra entries of a longer pSecond are ignored, and
		// a shorter one raises ArrayIndexOutOfBoundsException.
		double[] sum = new double[pFirst.length];
		for (int i = 0; i < sum.length; i++) {
			sum[i] = pFirst[i] + pSecond[i];
		}
		return sum;
	}
	
	/**
	 * The sub between two vectors.
	 * 
	 * @param pFirst 
	 * 			First vector in the subtraction
	 * @param pSecond
	 * 			Second vector in the subtraction
	 * 
	 * @return
	 * 			The difference between the two specified vectors
	 */
	public static double[] sub(double pFirst[], double pSecond[]) {
		// Same length rule as sum: the result follows pFirst.
		double[] sub = new double[pFirst.length];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = pFirst[i] - pSecond[i];
		}
		return sub;
	}
	
	/**
	 * Multiply a scalar by a vector.
	 * 
	 * @param pScalar 
	 * 			A scalar
	 * @param pVector
	 * 			A vector
	 * 
	 * @return
	 * 			The multiplication between the specified scalar
	 * 			and vector.
	 */
	public static double[] mul(double pScalar, double[] pVector) {
		double[] mul = new double[pVector.length];
		for(int i = 0; i < mul.length; i++){
			mul[i] = pScalar * pVector[i];
		}
		return mul;
	}
}

/*
 * Linearly maps values from one range onto another, keeping their relative position.
 */
package edu.zalmelia.queryquality;

public class Normalizer {
	   private double oldMin;
	   private double newMin;
	   private double newRange;
	   private double oldRange;

	   public Normalizer(double min1, double max1,double min2, double max2){
	       oldMin = min1;
	       oldRange = max1 - min1;
	       newMin = min2;
	       newRange = max2 - min2;
	   }
	   public double normalize(double value){
	       // Example: old range 0 to 10, new 0 to 1, value 5 gives 0.5.
	       return (((value - oldMin) * newRange) / oldRange) + newMin;
	   }
}

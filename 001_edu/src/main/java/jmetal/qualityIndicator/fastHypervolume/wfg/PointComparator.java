package jmetal.qualityIndicator.fastHypervolume.wfg;

import java.util.Comparator;

/**
 * SUMMARY: 
 * 		This class represent the method compare(): 
 * 		<ul>
 * 			<li>Compares two points for order, starting from their last objective.</li>
 * 			<li>Returns -1, 0, or 1 as the first point is better than, equal to or worse than the second point</li>
 * 		<ul/> 
 */

public class PointComparator implements Comparator {
	
	boolean maximizing_ = false; /** Whether greater objective values are better*/

	/********************************************************************************************************************************************************************
	 * FUNCTION: PointComparator()
	 * Constructor of the class given the true or false of the isMaximizing value. 
	 * @param isMaximizing
	 ********************************************************************************************************************************************************************/
	
	public PointComparator(boolean isMaximizing) {
		
		this.maximizing_ = isMaximizing;
		
	} // End of 'PointComparator'
	
	/********************************************************************************************************************************************************************
	 * FUNCTION: compare()
	 * Compares its two instances for order. Returns -1, 0 or 1 as the first point is better than, equal to or worse than the second point.
	 * @param firstObject: Object that is going to be compare against the second object
	 * @param secondObject: Object that is going to be compare against objects in the first object
	 ********************************************************************************************************************************************************************/

	@Override
	
	public int compare(Object firstObject, Object secondObject) {
		
		// Parse the values of the objects into Point objects.
		Point firstObjectToCompare = (Point) firstObject;
		// Both arguments must be Point instances; anything else throws ClassCastException here.
		Point secondObjectToCompare = (Point) secondObject;

		// Loop to iterate through each point's objectives, from the last one to the first one
		for (int index =  firstObjectToCompare.getNumberOfObjectives() - 1; index >= 0 ; index--){
			// The last objective has the highest priority. An earlier objective decides only when
			// every later one is equal. The loop length comes from the first point, so the second
			// point needs at least as many objectives.
			if(isBetter(firstObjectToCompare.objectives_[index], secondObjectToCompare.objectives_[index])){
				return -1;
			} 
			else if (isBetter(secondObjectToCompare.objectives_[index], firstObjectToCompare.objectives_[index])){
				return 1;
			} 
		} // End of 'for'
		
		// Every objective is equal, or the points have no objectives at all.
		return 0;

	}// End of 'compare'

	/**
	 * The comparison is strict, so equal values are never better and a tie passes to the next
	 * objective. When minimizing, smaller wins: isBetter(2.0, 3.0) is true.
	 */
	private boolean isBetter(double value1, double value2){

		if(maximizing_) {
			
			if (value1 > value2){
				return true;
			} else {
				return false;
			} // End of 'if-else'
			
		} else {
			
			if (value2 > value1){
				return true;
			} else {
				return false;
			} // End of 'if-else'
			
		} // End of if-else
	} // End of 'isBetter'

} // End of class 'PointComparator'

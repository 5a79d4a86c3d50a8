package jmetal.qualityIndicator.util;

import java.util.Comparator;

/** 
 * Class representing a comparator for points implementing a lexicographical order. The priority 
 * in the lexicographical order leads from the most left value of the point to the most 
 * right value.
 */
public class LexicoGraphicalComparator implements Comparator {
  /**
   * Compares two points
   * @param object1 The first point to compare
   * @param object2 The value of the Object must be an double []. 
   * @return -1 if object1 < object2, 0 if are equals, 1 if object1 > object2
   */
  public int compare(Object object1, Object object2) {
    double [] point1,point2;
    
    point1 = (double[])object1;
    point2 = (double[])object2;
    // Skip the leading run of equal values; the first index that differs decides the order.
    int i = 0;
    while ((i < point1.length) && (i<point2.length) && 
    		(point1[i] == point2[i])) {
      i++;
    }

    if ((i < point1.length) && (i < point2.length)){
      if (point1[i] < point2[i])
        return -1;
      else if (point1[i] > point2[i])
        return 1;
      else
        return 0;
    }
    // Reached when one point is a prefix of the other, e.g. {1,2} against {1,2,3}. Length alone
    // never orders two points.
    return 0;
  } // compare
} // LexicoGraphicalComparator

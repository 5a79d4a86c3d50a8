/*
 * Serializable holder for one term's tf statistic, kept in a public field.
 */
package edu.zalmelia.bean;

import java.io.Serializable;

public class TermStatsBean implements Serializable {
    public double tf;
}

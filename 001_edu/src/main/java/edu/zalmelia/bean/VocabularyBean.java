/*
 * Serializable vocabulary that maps each term string to its TermStatsBean statistics.
 */
package edu.zalmelia.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VocabularyBean implements Serializable {
    public HashMap<String, TermStatsBean> terms =  new HashMap<String, TermStatsBean>();
}

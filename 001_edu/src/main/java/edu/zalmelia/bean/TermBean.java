/*
 * Pairs a term string with a Double rank and orders beans by that rank, largest first.
 */
package edu.zalmelia.bean;

/**
 * Sortable bean to contain the document term and a ranking value.
 *
 *
 */
public class TermBean implements Comparable<Object> {

    private String term;

    private Double valueToRank;
 
    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public Double getValueToRank() {
        return valueToRank;
    }

    public void setValueToRank(Double d) {
        this.valueToRank = d;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(Object o) {
        // Compares the other bean's value to this one's, which reverses natural order, so ranks
        // 0.9 and 0.4 sort as 0.9 then 0.4. A non-TermBean argument throws ClassCastException, and
        // a null rank throws NullPointerException.
        return ((TermBean) o).getValueToRank().compareTo(this.getValueToRank());
    }
}

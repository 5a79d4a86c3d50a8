/*
 * Bare counts of correct links and false positives, both starting at zero and changed only through
 * their setters, with no precision or recall.
 */
package org.peldatec.IR.common;

public class Result {
    private int correctLinks;
    private int falsePositives;

    public Result() {
    }

    public int getCorrectLinks() {
        return this.correctLinks;
    }

    public void setCorrectLinks(int pCorrectLinks) {
        this.correctLinks = pCorrectLinks;
    }

    public int getFalsePositives() {
        return this.falsePositives;
    }

    public void setFalsePositives(int pFalsePositives) {
        this.falsePositives = pFalsePositives;
    }
}

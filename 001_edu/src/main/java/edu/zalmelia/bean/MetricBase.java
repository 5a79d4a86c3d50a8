/*
 * Base class for the metrics. It holds the invert and normalize flags fixed at construction, a
 * display name, and a running score range that subclasses widen through updateMinMax.
 */
package edu.zalmelia.bean;

import edu.zalmelia.util.LuceneHelper;

public class MetricBase {	
	/**
	 * This field is package-private so that subclasses in this package read it directly in
	 * getScore.
	 */
	boolean invertScore = false;
	public boolean normalized = false;
	/**
	 * The bounds start at opposite extremes so the first update sets both. Scores 2 then 5 give a
	 * minimum of 2 and a maximum of 5.
	 */
	public double minimumValue = Double.MAX_VALUE;
	public double maximumValue = -Double.MAX_VALUE;

	public MetricBase(boolean invertScore, boolean normalize) {
		this.invertScore = invertScore;
		this.normalized = normalize;
	}

	private String name = "";

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void updateMinMax(double score) {
		if (score < minimumValue)
			minimumValue = score;
		if (score > maximumValue)
			maximumValue = score;
	}

	protected double getScore() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Subclasses override this method and narrow the throws clause. Unless overridden, it throws.
	 */
	public double getScore(QueryBean query, LuceneHelper lucene, LookupTableBean lookup) throws Exception {
		throw new UnsupportedOperationException();
	}
}

/*
 * Records a query name and a metric name with a raw score and a scaled score, both of which stay
 * NaN until set.
 */
package edu.zalmelia.bean;

/**
 * Holds the quality score and normalized score of one query for one metric.
 * 
 */

public class QueryQualityBean {
	private String query = "";
	private String metric = "";
	private double score = Double.NaN;
	private double normScore = Double.NaN;

	public QueryQualityBean() {

	}

	public void setQuery(String qName) {
		this.query = qName;
	}

	public void setMetric(String mName) {
		this.metric = mName;
	}

	public void setScore(double d) {
		this.score = d;
	}

	/**
	 * Min-max scales nd, so nd 3 with min 2 and max 5 gives 1/3. Equal bounds return nd unscaled,
	 * which avoids dividing by zero. The absolute value turns results below min positive, so nd 1
	 * also gives 1/3.
	 */
	public void setNormScore(double nd, double min, double max) {
		if (min == max)
			this.normScore = nd;
		else
			this.normScore = Math.abs((nd - min) / (max - min));
	}

	public String getQuery() {
		return query;
	}

	public String getMetric() {
		return metric;
	}

	public double getScore() {
		return score;
	}

	public double getNormScore() {
		return normScore;
	}

}

package edu.zalmelia.queryquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.zalmelia.bean.AvgIDFMetric;
import edu.zalmelia.bean.AvgTfIdfMetric;
import edu.zalmelia.bean.AvgVARMetric;
import edu.zalmelia.bean.CSMetric;
import edu.zalmelia.bean.ClusteringTendencyMetric;
import edu.zalmelia.bean.FirstRankChangeMetric;
import edu.zalmelia.bean.MaxEntropyMetric;
import edu.zalmelia.bean.MaxVARMetric;
import edu.zalmelia.bean.MetricBase;
import edu.zalmelia.bean.NQCMetric;
import edu.zalmelia.bean.RobustnessScoreMetric;
import edu.zalmelia.bean.SpatialAutocorrelationMetric;
import edu.zalmelia.bean.SubqueryOverlapMetric;
import edu.zalmelia.bean.SumTfIdfMetric;
import edu.zalmelia.bean.SumVARMetric;
import edu.zalmelia.bean.WIGMetric;
import edu.zalmelia.test.TinyCorpus;

/**
 * One Q2P run per metric family, on a corpus where every query term occurs in two documents or
 * more.
 */
public class Q2PTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TinyCorpus corpus;

	@Before
	public void writeCorpus() throws Exception {
		corpus = new TinyCorpus(folder.getRoot(), "tiny");
	}

	private double score(MetricBase pMetric, String pQuery) throws Exception {
		Q2P q2p = new Q2P(corpus.names, corpus.bodies, false);
		q2p.addMetric(pMetric);
		double score = q2p.runQuery("q", pQuery).get(0).getScore();
		assertTrue(pMetric.getName() + " = " + score, Double.isFinite(score));
		return score;
	}

	@Test
	public void preRetrievalStatisticsRateRareTermsHigher() throws Exception {
		assertTrue(score(new AvgIDFMetric(false, false), "invoice report") > score(new AvgIDFMetric(false, false), "user"));
		assertTrue(score(new MaxEntropyMetric(false, false), "user password") > 0);
	}

	@Test
	public void lookupTableTfIdfAndVariance() throws Exception {
		String query = "user password invoice report";
		assertEquals(4 * score(new AvgTfIdfMetric(false, false), query), score(new SumTfIdfMetric(false, false), query),
				1e-9);
		// "product" occurs twice in one document and once in another
		double max = score(new MaxVARMetric(false, false), "product search");
		assertTrue(max > 0);
		assertTrue(score(new SumVARMetric(false, false), "product search") >= max);
		assertTrue(score(new AvgVARMetric(false, false), "product search") <= max);
	}

	@Test
	public void clarityScoreIsPositive() throws Exception {
		assertTrue(score(new CSMetric(false, false), "user password invoice report") > 0);
	}

	@Test
	public void wigAndNqc() throws Exception {
		score(new WIGMetric(false, false), "user password invoice report");
		assertTrue(score(new NQCMetric(false, false), "user password invoice report") > 0);
	}

	@Test
	public void subqueryOverlap() throws Exception {
		assertTrue(score(new SubqueryOverlapMetric(false, false), "user password invoice report") >= 0);
	}

	@Test
	public void robustnessAndFirstRankChange() throws Exception {
		double robustness = score(new RobustnessScoreMetric(false, false), "user password invoice report");
		assertTrue(robustness >= -1 && robustness <= 1);
		double firstRankChange = score(new FirstRankChangeMetric(false, false), "user password invoice report");
		assertTrue(firstRankChange >= 0 && firstRankChange <= 100);
	}

	@Test
	public void clusteringTendency() throws Exception {
		score(new ClusteringTendencyMetric(false, false), "user password invoice report");
	}

	@Test
	public void spatialAutocorrelation() throws Exception {
		double correlation = score(new SpatialAutocorrelationMetric(false, false), "user password invoice report");
		assertTrue(correlation >= -1 && correlation <= 1);
	}
}

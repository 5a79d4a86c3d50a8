package edu.zalmelia.queryquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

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
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.bean.RobustnessScoreMetric;
import edu.zalmelia.bean.SpatialAutocorrelationMetric;
import edu.zalmelia.bean.SubqueryOverlapMetric;
import edu.zalmelia.bean.SumTfIdfMetric;
import edu.zalmelia.bean.SumVARMetric;
import edu.zalmelia.bean.WIGMetric;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.concurrency.ParallelSubQueryOverlapHelper;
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
		return score(corpus.names, corpus.bodies, pMetric, pQuery);
	}

	private static double score(File pNames, File pBodies, MetricBase pMetric, String pQuery) throws Exception {
		Q2P q2p = new Q2P(pNames, pBodies, false);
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

	/**
	 * Every document holding a query term holds "user", so every randomly drawn pair shares a
	 * term and scores above 0.
	 */
	@Test
	public void clarityScoreIsPositive() throws Exception {
		assertTrue(score(new CSMetric(false, false), "user password") > 0);
	}

	@Test
	public void wigAndNqc() throws Exception {
		score(new WIGMetric(false, false), "user password invoice report");
		assertTrue(score(new NQCMetric(false, false), "user password invoice report") > 0);
	}

	/**
	 * The terms find 4, 2 and 1 of the query's results: the squared deviations from 7/3 add up to
	 * 14/3, and the sample deviation is sqrt(7/3).
	 */
	@Test
	public void subqueryOverlapIsTheDeviationOfTheTermsOverlaps() throws Exception {
		assertEquals(Math.sqrt(7.0 / 3), score(new SubqueryOverlapMetric(false, false), "user invoice customer"), 1e-9);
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

		// "fruit basket", the one document outside the results, marks apple; apple shares no term
		// with the other results, so it has no nearest neighbour.
		File names = folder.newFile(), bodies = folder.newFile();
		Files.writeString(names.toPath(), "apple\ncar\nboat\nbasket\n");
		Files.writeString(bodies.toPath(), "apple red fruit\ncar engine wheel\nboat sail water\nfruit basket\n");
		assertEquals(0, score(names, bodies, new ClusteringTendencyMetric(false, false), "apple car boat"), 0);
	}

	@Test
	public void spatialAutocorrelation() throws Exception {
		double correlation = score(new SpatialAutocorrelationMetric(false, false), "user password invoice report");
		assertTrue(correlation >= -1 && correlation <= 1);

		// twin and twin2 have the same terms, so the same neighbours and the same average score,
		// although short, ranked between them, has a single neighbour.
		String[][] ranked = { { "twin", "alpha beta" }, { "short", "gamma delta" }, { "twin2", "alpha beta" },
				{ "other", "beta gamma" } };
		Vector<DocumentBean> rankedList = new Vector<DocumentBean>();
		for (int i = 0; i < ranked.length; i++) {
			DocumentBean document = new DocumentBean();
			document.setName(ranked[i][0]);
			document.setTerms(new Vector<String>(Arrays.asList(ranked[i][1].split(" "))));
			document.setScore(4.0 - i);
			rankedList.add(document);
		}
		QueryBean query = new QueryBean();
		query.setTerms(new Vector<String>(Arrays.asList("alpha", "gamma")));
		assertTrue(PostRetrievalHelper.getSpatialCorrelation(query, rankedList, new HashSet<String>()) > -1);

		// The two best documents are each other's close neighbours, the two last share only "red"
		// with the others: each score is paired with its own neighbours' average.
		assertTrue(PostRetrievalHelper.getSpatialCorrelation(query,
				documents("pie", "red apple pie", "tart", "red apple pie", "car", "red car tyre", "boat",
						"red boat sail"), new HashSet<String>()) > 0);
	}

	@Test(expected = IllegalStateException.class)
	public void noQ2PIsBuiltOnACorpusThatCannotBeRead() throws Exception {
		new Q2P(new File(folder.getRoot(), "missing"), corpus.bodies, false);
	}

	/**
	 * Sub-queries apple and car find apple and car first: overlaps 1 and 0 with the results
	 * [apple], deviation sqrt(1/2); a single sub-query has none. The same helper serves each call.
	 */
	@Test
	public void parallelSubqueryOverlapIsTheDeviationOfEachCallsOverlaps() throws Exception {
		Vector<DocumentBean> corpusList = documents("apple", "apple red", "car", "car engine");
		Vector<DocumentBean> results = new Vector<DocumentBean>(corpusList.subList(0, 1));
		QueryBean[] one = { queryOf("apple") }, two = { queryOf("apple"), queryOf("car") };
		ParallelSubQueryOverlapHelper helper = new ParallelSubQueryOverlapHelper(one, 0, 0, null, null, 0, null);
		HashSet<String> bad = new HashSet<String>();

		assertEquals(0, helper.parallelOverlap(one, 2, bad, results, 1, corpusList), 0);
		assertEquals(Math.sqrt(0.5), helper.parallelOverlap(two, 2, bad, results, 1, corpusList), 1e-9);
		assertEquals(Math.sqrt(0.5), helper.parallelOverlap(two, 2, bad, results, 1, corpusList), 1e-9);
	}

	private static QueryBean queryOf(String pTerms) {
		QueryBean query = new QueryBean();
		query.setTerms(new Vector<String>(Arrays.asList(pTerms.split(" "))));
		return query;
	}

	/**
	 * Name and terms of each document in turn, scored from the size down to 1.
	 */
	private static Vector<DocumentBean> documents(String... pNamesAndTerms) {
		Vector<DocumentBean> documents = new Vector<DocumentBean>();
		for (int i = 0; i < pNamesAndTerms.length; i += 2) {
			DocumentBean document = new DocumentBean();
			document.setName(pNamesAndTerms[i]);
			document.setTerms(queryOf(pNamesAndTerms[i + 1]).getTerms());
			document.setScore(pNamesAndTerms.length / 2.0 - i / 2);
			documents.add(document);
		}
		return documents;
	}
}

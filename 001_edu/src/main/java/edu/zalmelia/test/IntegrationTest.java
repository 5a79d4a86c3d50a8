/*
 * Drives the query-quality pipeline end to end from a main method against one concept-location
 * dataset on local disk. It builds a single Q2P instance from a mapping file, a corpus file and a
 * serialized lookup file, registers one SubqueryOverlapMetric, and then runs several query texts
 * in turn through that same instance. After each run it prints every returned QueryQualityBean's
 * metric and normalized score, so the batches can be compared by eye.
 */
package edu.zalmelia.test;

import edu.zalmelia.bean.QueryQualityBean;
import edu.zalmelia.bean.SubqueryOverlapMetric;
import edu.zalmelia.queryquality.Q2P;

import java.io.File;
import java.util.List;

public class IntegrationTest {
	public static void main(String[] args) throws Exception
	{
		// All the work happens in testRunQuery; any exception it throws propagates out of main.
		testRunQuery();
	}

	public static void testRunQuery() throws Exception
	{
		// The project name is used twice: in the dataset directory name and as the prefix of all
		// three input file names.
		String proj = "Adempiere";
		String root = "C:/Temp/tosem-P2Q-new-study/tosem-P2Q-new-study/concept-location-dataset/" + proj + "3.1.0";
		File corpusNames = new File(root + "/" + proj + "_Mapping.txt");
		File corpusBodies = new File(root + "/" + proj + "_Corpus.txt");
		File lookupTar = new File(root + "/" + proj + "_Lookup.ser");
		// The same Q2P instance, with the metric added below, handles every later runQuery call,
		// so the files are read into it only once.
		Q2P q2p = new Q2P(corpusNames, corpusBodies, lookupTar, true);
		// The metric has to be registered before the first runQuery call so that each result list
		// includes its score.
		q2p.addMetric(new SubqueryOverlapMetric(false, true));
		// The first two runs use the two-argument runQuery, passing a label followed by the query
		// text; the runs after them pass only the text.
		List<QueryQualityBean> result = q2p.runQuery("test",
				"choos consolid document gener shipment us invoic rule after deliveri orderlin ordernumb " +
						"indic in shipment header invoic consolid shipment contain line order left order " +
						"invoic problem in order morder shipment getship method return shipment refer order in shipment header " +
						"order refer shipment line check reason invoic gener invoicegener line find out order " +
						"ha actual ship doe creat invoic ");
		// runQuery returns one QueryQualityBean per result, and each bean is printed as its metric
		// name with its normalized score.
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}

		// This text is a prefix of the first query, so its scores can be set beside those of the
		// longer query.
		result = q2p.runQuery("whatever", "choos consolid document gener shipment us invoic rule after deliveri orderlin ordernumb " +
				"indic in shipment header invoic consolid shipment");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		// The following runs are rearranged subsets of the first query's terms, each one separated
		// from the previous output by a blank line.
		result = q2p.runQuery("consolid shipment invoic rule ordernumb in shipment line order left invoic in return shipment " +
				"refer order in order refer line check reason gener order ship doe creat invoic");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		result = q2p.runQuery("choos invoic rule after deliveri ordernumb indic shipment header line order left order invoic problem in order " +
				"morder shipment getship method shipment order shipment reason invoic gener invoicegener line find actual ship invoic ");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		result = q2p.runQuery("consolid invoic choos consolid invoic deliveri ordernumb indic shipment header contain left problem " +
				"order getship method shipment refer order shipment line check invoic out order ha actual doe");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		result = q2p.runQuery("consolid shipment invoic consolid us invoic after deliveri orderlin ordernumb in shipment contain line left problem " +
				"in order morder shipment return refer order in shipment header refer check invoic gener invoicegener line ship doe creat invoic");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		result = q2p.runQuery("invoic choos document us invoic deliveri in header invoic consolid shipment left order invoic problem morder shipment " +
				"order shipment line line ha actual ");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
		// The text here matches the first query exactly, which lets the last batch be compared
		// with the first one through the one-argument overload.
		result = q2p.runQuery("choos consolid document gener shipment us invoic rule after deliveri orderlin ordernumb " +
				"indic in shipment header invoic consolid shipment contain line order left order " +
				"invoic problem in order morder shipment getship method return shipment refer order in shipment header " +
				"order refer shipment line check reason invoic gener invoicegener line find out order " +
				"ha actual ship doe creat invoic ");
		System.out.println();
		for(QueryQualityBean qualityBean : result)
		{
			System.out.println("Norm(" + qualityBean.getMetric() + ") = " + qualityBean.getNormScore());
		}
	}
	
	
}

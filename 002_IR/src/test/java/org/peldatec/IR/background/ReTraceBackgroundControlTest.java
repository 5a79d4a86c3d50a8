/*
 * Runs whole tracing experiments through the background control on a small corpus written to a
 * temporary folder, and counts the links each run returns. Each test starts from the settings
 * built before it: query and target files, the trace-and-discard-all action, and no limit on
 * feedback. It then picks a retrieval method, a weigher, a cutting strategy and possibly a
 * feedback strategy, hands the settings to the control and runs the queries. The corpus must be
 * created on disk before the control loads it.
 */
package org.peldatec.IR.background;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.SmallCorpus;
import org.peldatec.IR.GUI.ReTraceControl;
import org.peldatec.IR.common.Result;
import org.peldatec.IR.documentSpace.weigher.TfIdfWeigher;

public class ReTraceBackgroundControlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String corpus;
	private ReTraceBackgroundControl control;
	private ExperimentSettings settings;

	@Before
	public void loadCorpus() throws Exception {
		// The returned directory holds the corpus folder, the documents, the stop-word list and
		// both data files used below.
		File data = SmallCorpus.write(folder.getRoot());
		corpus = new File(data, "corpus").getPath();
		// This builds the corpus files from the documents and stop words; loadCorpus below reads
		// that same path, so it must come after this call.
		new ReTraceControl().createCorpus(corpus, new File(data, "docs").getPath(),
				new File(data, "stop.txt").getPath());
		control = new ReTraceBackgroundControl(folder.newFolder("results").getPath() + File.separator);
		control.loadCorpus(corpus);
		settings = new ExperimentSettings();
		settings.queryFileName = new File(data, "queries.dat").getPath();
		settings.targetFileName = new File(data, "targets.dat").getPath();
		settings.action = ExperimentSettings.TRACE_AND_DISCARD_ALL;
		// ALL lifts the limit on feedback per iteration and in total, so feedback never ends a run
		// early.
		settings.maxIterationFeedbackNumber = ExperimentSettings.ALL;
		settings.maxFeedbackNumber = ExperimentSettings.ALL;
	}

	/**
	 * LSI with a constant threshold lowered step by step; a second run with another weigher
	 * decomposes its own matrix.
	 */
	@Test
	public void lsiFindsEveryCorrectLink() throws Exception {
		settings.IRMethod = ExperimentSettings.LSI;
		settings.subspaceDimension = 5;
		settings.cuttingStrategy = ExperimentSettings.CONSTANT_THRESHOLD;
		// The threshold starts at 1 and is lowered by 0.1 at each step, as the test comment says.
		settings.startThreshold = 1;
		settings.stepBy = 0.1;
		settings.weighingStrategy = ExperimentSettings.BINARY;
		control.setExperimentSettings(settings);
		assertAllCorrectLinksFound(control.executeQueries());

		// Only the weigher changes, so the second run checks that a new weighing gets its own
		// decomposition rather than the binary one.
		settings.weighingStrategy = ExperimentSettings.TF_IDF;
		assertAllCorrectLinksFound(control.executeQueries());
		SmallCorpus.assertSavedDecompositionOf(corpus, new TfIdfWeigher(), folder.newFolder());
	}

	/**
	 * The timeout fails the test if a run does not end within a minute.
	 */
	@Test(timeout = 60000)
	public void vsmWithRochioFindsEveryCorrectLink() throws Exception {
		settings.IRMethod = ExperimentSettings.VSM;
		settings.weighingStrategy = ExperimentSettings.TF_IDF;
		settings.cuttingStrategy = ExperimentSettings.CUT_POINT;
		settings.startThreshold = 2;
		settings.stepBy = 2;
		settings.feedbackStrategy = ExperimentSettings.STANDARD_ROCHIO;
		settings.queryWeight = 1;
		settings.positiveFeedbackWeight = 0.5;
		settings.negativeFeedbackWeight = 0.5;
		control.setExperimentSettings(settings);
		assertAllCorrectLinksFound(control.executeQueries());

		// A correct link to a document that is not a target is never found, and the run ends
		settings.targetFileName = SmallCorpus.targetsWithout("login.txt", folder.newFolder());
		// The expected count holds only if exactly one correct link leads to login.txt.
		assertEquals(SmallCorpus.CORRECT_LINKS - 1, control.executeQueries().size());
	}

	/**
	 * Only the number of results is checked, not which links they are.
	 */
	private static void assertAllCorrectLinksFound(List<Result> pResults) {
		assertEquals(SmallCorpus.CORRECT_LINKS, pResults.size());
	}
}

/*
 * Drives ReTraceControl on SmallCorpus. Before each test the data is written and a corpus is
 * created from it in a temporary folder. The tests check that the corpus statistics hold the
 * document count and that the corpus reloads. They run executeQueries with VSM and LSI, with and
 * without standard Rochio, and DialogAnswers answers the dialogs in the order they open. They also
 * check the main form's buttons after a failed load. The tests that open dialogs or windows are
 * skipped when no display is present.
 */
package org.peldatec.IR.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.SmallCorpus;
import org.peldatec.IR.SmallCorpus.DialogAnswers;
import org.peldatec.IR.common.FineGrainedResult;
import org.peldatec.IR.documentSpace.weigher.TfIdfWeigher;

public class ReTraceControlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File data;
	private String corpus;

	@Before
	public void createCorpus() throws Exception {
		// write returns the folder that holds docs, queries.dat, targets.dat and stop.txt.
		data = SmallCorpus.write(folder.getRoot());
		corpus = new File(data, "corpus").getPath();
		// The corpus is rebuilt before each test, so no test sees another test's results or
		// decompositions.
		new ReTraceControl().createCorpus(corpus, new File(data, "docs").getPath(),
				new File(data, "stop.txt").getPath());
	}

	@Test
	public void createsACorpusThatLoads() throws Exception {
		String statistics = Files.readString(new File(corpus, ReTraceControl.CORPUS_STATISTICS_FILE_NAME).toPath());
		// Every file in docs is counted, the three requirements included, which makes 11
		// documents.
		assertTrue(statistics, statistics.contains("DOCUMENTS\t= " + SmallCorpus.DOCUMENTS.length));
		new ReTraceControl().loadCorpus(corpus);
	}

	/**
	 * Execute query as the window calls it (cut point, trace and discard all), with its dialogs
	 * answered.
	 */
	@Test(timeout = 120000)
	public void executesQueriesWithVsmAndLsiWithAndWithoutRochio() throws Exception {
		// Assume skips the test, rather than failing it, when there is no display for the dialogs.
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		ReTraceControl control = new ReTraceControl();
		control.loadCorpus(corpus);
		String queries = new File(data, "queries.dat").getPath();
		String targets = new File(data, "targets.dat").getPath();

		List<FineGrainedResult> results;
		// The answers are plain strings, as typed into an input pane, and are used up in order.
		// This run without feedback needs only one answer.
		try (DialogAnswers answers = new DialogAnswers("2")) {
			results = control.executeQueries(ReTraceControl.VSM, ReTraceControl.TF_IDF, ReTraceControl.CUT_POINT,
					ReTraceControl.NO_FEEDBACKS, ReTraceControl.TRACE_AND_DISCARD_ALL, queries, targets);
		}
		assertAllCorrectLinksFound(results);
		// res.txt in the corpus folder gets one line for each of the 5 correct links found.
		assertEquals(SmallCorpus.CORRECT_LINKS, Files.readAllLines(new File(corpus, "res.txt").toPath()).size());

		// The Rochio run takes five further answers after the first, the numeric ones passed as
		// Double.
		try (DialogAnswers answers = new DialogAnswers("2", 1.0, 0.5, 0.5, "-1", "-1")) {
			results = control.executeQueries(ReTraceControl.VSM, ReTraceControl.TF_IDF, ReTraceControl.CUT_POINT,
					ReTraceControl.STANDARD_ROCHIO, ReTraceControl.TRACE_AND_DISCARD_ALL, queries, targets);
		}
		assertAllCorrectLinksFound(results);

		// The LSI run is answered first with "5" and the option "Apply feedbacks then reduce",
		// then with the same answers as the Rochio run.
		try (DialogAnswers answers = new DialogAnswers("5", "Apply feedbacks then reduce", "2", 1.0, 0.5, 0.5, "-1",
				"-1")) {
			results = control.executeQueries(ReTraceControl.LSI, ReTraceControl.BINARY, ReTraceControl.CUT_POINT,
					ReTraceControl.STANDARD_ROCHIO, ReTraceControl.TRACE_AND_DISCARD_ALL, queries, targets);
		}
		assertAllCorrectLinksFound(results);

		// A later LSI run with another weigher decomposes its own matrix
		try (DialogAnswers answers = new DialogAnswers("5", "2")) {
			results = control.executeQueries(ReTraceControl.LSI, ReTraceControl.TF_IDF, ReTraceControl.CUT_POINT,
					ReTraceControl.NO_FEEDBACKS, ReTraceControl.TRACE_AND_DISCARD_ALL, queries, targets);
		}
		assertAllCorrectLinksFound(results);
		// The saved decomposition must equal one recomputed from the tf-idf matrix in a scratch
		// folder, so this run did not reuse the binary one.
		SmallCorpus.assertSavedDecompositionOf(corpus, new TfIdfWeigher(), folder.newFolder());

		// A correct link to a document that is not a target is never found, and the run ends
		targets = SmallCorpus.targetsWithout("login.txt", folder.newFolder());
		try (DialogAnswers answers = new DialogAnswers("2")) {
			results = control.executeQueries(ReTraceControl.VSM, ReTraceControl.TF_IDF, ReTraceControl.CUT_POINT,
					ReTraceControl.NO_FEEDBACKS, ReTraceControl.TRACE_AND_DISCARD_ALL, queries, targets);
		}
		assertEquals(SmallCorpus.CORRECT_LINKS - 1, results.size());
	}

	/**
	 * A corpus that fails to load leaves Load corpus on and Execute query off.
	 */
	@Test
	public void aCorpusThatFailsToLoadCannotBeQueried() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		ReTraceMainForm form = new ReTraceMainForm();
		// The single answer "OK" closes the first option pane that opens after the click.
		try (DialogAnswers answers = new DialogAnswers("OK")) {
			button(form, "Load corpus").doClick();
		}
		assertTrue(button(form, "Load corpus").isEnabled());
		assertFalse(button(form, "Execute query").isEnabled());
		// The form is disposed so that its window does not stay open into later tests.
		form.dispose();
	}

	/**
	 * Searches depth first through nested containers for the first JButton whose text matches
	 * exactly, and returns null if there is none.
	 */
	private static JButton button(Container pContainer, String pText) {
		for (Component component : pContainer.getComponents()) {
			JButton button = component instanceof JButton && pText.equals(((JButton) component).getText())
					? (JButton) component
					: component instanceof Container ? button((Container) component, pText) : null;
			if (button != null)
				return button;
		}
		return null;
	}

	private static void assertAllCorrectLinksFound(List<FineGrainedResult> pResults) {
		// There must be exactly the 5 correct links, and the last result's recall must reach 1.0.
		assertEquals(SmallCorpus.CORRECT_LINKS, pResults.size());
		assertEquals(1.0, pResults.get(pResults.size() - 1).getRecall(), 0);
	}
}

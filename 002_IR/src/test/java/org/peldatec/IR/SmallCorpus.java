package org.peldatec.IR;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.IWeigherSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.model.LSI.SSVD.SparseSingularValueDecomposition;

/**
 * Test data: three requirements traced to five code files, with three unrelated documents, in the
 * formats that ReTrace reads.
 */
public class SmallCorpus {

	public static final String[][] DOCUMENTS = {
			{ "req1.txt", "the user logs in with login name and password; authentication of the user account" },
			{ "req2.txt", "print the invoice report of a customer on the printer" },
			{ "req3.txt", "search the product catalog with a query and show the results" },
			{ "login.txt", "login password check authentication session user" },
			{ "account.txt", "account user password reset account" },
			{ "report.txt", "report invoice print format printer page" },
			{ "catalog.txt", "catalog product list search product" },
			{ "query.txt", "query results search index results" },
			{ "backup.txt", "backup archive disk schedule nightly" },
			{ "mail.txt", "mail message send inbox attachment" },
			{ "theme.txt", "theme colour font window layout" } };

	public static final String QUERIES = "req1.txt:login.txt account.txt\nreq2.txt:report.txt\n"
			+ "req3.txt:catalog.txt query.txt\n";

	public static final int CORRECT_LINKS = 5;

	/**
	 * Writes the documents to docs/, and queries.dat, targets.dat and stop.txt beside it.
	 */
	public static File write(File pFolder) throws IOException {
		File docs = new File(pFolder, "docs");
		docs.mkdirs();
		StringBuilder targets = new StringBuilder();
		for (int i = 0; i < DOCUMENTS.length; i++) {
			Files.writeString(new File(docs, DOCUMENTS[i][0]).toPath(), DOCUMENTS[i][1]);
			if (!DOCUMENTS[i][0].startsWith("req"))
				targets.append(DOCUMENTS[i][0]).append('\n');
		}
		Files.writeString(new File(pFolder, "queries.dat").toPath(), QUERIES);
		Files.writeString(new File(pFolder, "targets.dat").toPath(), targets);
		Files.writeString(new File(pFolder, "stop.txt").toPath(), "the\nand\nwith\nshow\n");
		return pFolder;
	}

	/**
	 * Writes, in pFolder, a target file that leaves pDocument out, and returns its path.
	 */
	public static String targetsWithout(String pDocument, File pFolder) throws IOException {
		File targets = new File(pFolder, "targets.dat");
		for (String[] document : DOCUMENTS)
			if (!document[0].startsWith("req") && !document[0].equals(pDocument))
				Files.writeString(targets.toPath(), document[0] + "\n", StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
		return targets.getPath();
	}

	/**
	 * Checks that the decomposition saved in pCorpusFolder is that of the corpus weighed by
	 * pWeigher, by decomposing it again in pScratchFolder.
	 */
	public static void assertSavedDecompositionOf(String pCorpusFolder, IWeigherSparseMatrix pWeigher,
			File pScratchFolder) throws Exception {
		BasicTermByDocumentMatrix<String, String> corpus = new BasicTermByDocumentMatrix<String, String>(pWeigher,
				pCorpusFolder);
		corpus.load();
		ISparseMatrix weighed = corpus.getWeightedMatrix();
		double expected = new SparseSingularValueDecomposition(weighed, pScratchFolder.getPath()).getDecomposition()
				.getConcepts().elementAt(1, 1);
		double saved = new SparseSingularValueDecomposition(weighed, pCorpusFolder).getDecomposition().getConcepts()
				.elementAt(1, 1);
		assertEquals(expected, saved, 1e-9);
	}

	/**
	 * Answers, in order, the option-pane dialogs that open while it runs, as a user would: each
	 * answer becomes the dialog's input value and the dialog closes.
	 */
	public static class DialogAnswers implements AutoCloseable {
		private final Deque<Object> answers;
		private final Timer timer;

		public DialogAnswers(Object... pAnswers) {
			answers = new ArrayDeque<Object>(Arrays.asList(pAnswers));
			timer = new Timer(50, e -> answer());
			timer.start();
		}

		private void answer() {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && !answers.isEmpty()
						&& ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					pane.setInputValue(answers.poll());
					window.setVisible(false);
				}
			}
		}

		public boolean allAnswered() {
			return answers.isEmpty();
		}

		@Override
		public void close() {
			timer.stop();
		}
	}
}

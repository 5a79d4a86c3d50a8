/*
 * Checks two tasks on small data. One query from TinyCorpus is scored for effectiveness, precision
 * and recall through a Lucene index. Vocabulary overlap is computed for the pairs listed in an
 * existing result file.
 */
package tasks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.test.TinyCorpus;
import edu.zalmelia.util.LuceneHelper;
import util.DataLoader;

public class TasksTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void effectivenessPrecisionAndRecallOfAQuery() throws Exception {
		TinyCorpus corpus = new TinyCorpus(folder.getRoot(), "tiny");
		// DataLoader reads the names and bodies files into documents, and one LuceneHelper indexes
		// them for every query in this test.
		List<DocumentBean> documents = DataLoader.loadCorpusFromFiles(corpus.names, corpus.bodies);
		LuceneHelper lucene = new LuceneHelper(documents);
		// Index 1 is q2, "invoice report", whose one relevant document is report.
		ConceptLocationBean q2 = DataLoader.loadDataFromFiles(corpus.queries).get(1);

		// "invoice report": report holds report twice and comes first, then invoice
		assertEquals(0, CalculateEffectiveness.executeOneQuery(q2, lucene));
		// executeOneQuery also stores its result in the bean's Effectiveness field.
		assertEquals(0, q2.Effectiveness);
		// Precision at 2 is 0.5, since one of the top two is relevant; recall at 1 is 1.0, since
		// the one relevant document comes first.
		assertEquals(0.5, PrecisionAtK.executeOneQuery(q2, lucene, 2), 0);
		assertEquals(1.0, RecallAtK.executeOneQuery(q2, lucene, 1), 0);

		// a query that finds no relevant document gets the corpus size
		q2.Query.contents = "mail";
		// The query text is changed in place and the same index reused. "mail" occurs only in
		// mail, so report is not found and the value is the corpus size, 8.
		assertEquals(TinyCorpus.DOCUMENTS.length, CalculateEffectiveness.executeOneQuery(q2, lucene));
		// and a query that finds nothing has no precision
		q2.Query.contents = "nothing";
		assertEquals(0, PrecisionAtK.executeOneQuery(q2, lucene, 2), 0);
	}

	@Test
	public void vocabularyOverlapOfTheListedPairs() throws Exception {
		File names1 = folder.newFile("n1"), bodies1 = folder.newFile("b1");
		File names2 = folder.newFile("n2"), bodies2 = folder.newFile("b2");
		File existing = folder.newFile("existing"), output = folder.newFile("output");
		Files.writeString(names1.toPath(), "q1.txt\n");
		Files.writeString(bodies1.toPath(), "user password reset\n");
		Files.writeString(names2.toPath(), "account.txt\nmail.txt\n");
		Files.writeString(bodies2.toPath(), "account user password\nmail inbox\n");
		// Only the pair listed here is computed, so q1 with mail gets no output line.
		Files.writeString(existing.toPath(), "q1->account, 3\n");

		new GetVocabularyOverlap(names1, bodies1, names2, bodies2).Execute(output, existing);

		// q1 and account share user and password, 2 terms out of the 3 + 3 terms of their bodies,
		// so the overlap is 2/6.
		assertEquals("q1->account, " + 2.0 / 6 + ", 3, 3, 3, 3\n", Files.readString(output.toPath()));
	}
}

/*
 * Builds a term-by-document matrix of five short documents weighed with LogTfIdfWeigher, reads an
 * oracle and a target list through ExecuteExperiment, and ranks the oracle's sources against the
 * targets with a cosine vector space model. The ranked list is cut to its first two links, and
 * each kept link must join a source to the target the oracle gives it.
 */
package org.peldatec.IR;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.LogTfIdfWeigher;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.vectorSimilarityPerformer.CosineSimilarity;
import org.peldatec.IR.parser.GenericLexProcessing;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;
import org.peldatec.IR.rankedList.cutter.FixedPointCutter;

public class ExecuteExperimentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The oracle's sources are ranked against its targets, as main does with its fixed folders.
	 */
	@Test
	public void ranksTheOracleSourcesAgainstTheTargets() throws Exception {
		// UC1 and UC2 are the sources and CC1 to CC3 the targets; CC3 shares no word with either
		// source.
		String[][] documents = { { "UC1", "tourist books a guided tour of the museum" },
				{ "UC2", "operator removes a tourist card" }, { "CC1", "museum guided tour booking" },
				{ "CC2", "tourist card removal operator" }, { "CC3", "weather forecast service" } };
		// Oracle lines are source:target, and the target file has one target name per line.
		File oracle = folder.newFile("source.txt"), target = folder.newFile("target.txt");
		Files.writeString(oracle.toPath(), "UC1:CC1\nUC2:CC2\n");
		Files.writeString(target.toPath(), "CC1\nCC2\nCC3\n");
		BasicTermByDocumentMatrix<String, String> matrix = new BasicTermByDocumentMatrix<String, String>(
				new LogTfIdfWeigher(), folder.newFolder("corpus").getPath());
		GenericLexProcessing lexProcessing = new GenericLexProcessing();
		for (String[] document : documents) {
			// Each document is written to a file named by its ID, so the matrix key, the oracle
			// names and the target names all agree.
			File file = folder.newFile(document[0]);
			Files.writeString(file.toPath(), document[1]);
			matrix.addDocument(document[0], lexProcessing.analize(file.getPath()));
		}

		Map<String, Collection<String>> links = ExecuteExperiment.loadOracle(oracle.getPath());
		Collection<String> targets = ExecuteExperiment.loadTargets(target.getPath());
		// The expected string fixes both the keys and their order, and gives each source a single
		// target.
		assertEquals("{UC1=[CC1], UC2=[CC2]}", links.toString());
		// Two sources against three targets give at most six pairs, and the cutter keeps the first
		// two.
		IRankedList rankedList = new FixedPointCutter().cut(new VectorSpaceModel<String, String>(matrix,
				new CosineSimilarity()).getRankedList(links.keySet(), targets, -1.0), 2);

		assertEquals(2, rankedList.size());
		// Each kept link must be the only oracle target of its source, so the two links are UC1 to
		// CC1 and UC2 to CC2.
		for (RankedListElement<String> element : rankedList)
			assertEquals(links.get(element.getSource()).iterator().next(), element.getTarget());
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.zalmelia.test.TinyCorpus;
import reveal.ga.config.GAconfigurationParameters;

public class TestGATest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each output line holds the query, its relevant count, the rank (plus one) of the first
	 * relevant document for the original and for the reformulated query, then both queries.
	 */
	@Test
	public void reformulatedQueriesRankNoWorseThanTheOriginals() throws Exception {
		new TinyCorpus(folder.getRoot(), "tiny");
		GAconfigurationParameters.populationSize = 20;
		GAconfigurationParameters.numSeeds = 4;
		GAconfigurationParameters.numberOfEvaluations = 200;

		TestGA.main(new String[] { "tiny", folder.getRoot().getPath(), "1" });

		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "tiny_Out.txt").toPath());
		assertEquals(2, lines.size());
		for (String line : lines) {
			String[] fields = line.split(", ");
			assertTrue(line, Integer.parseInt(fields[3]) <= Integer.parseInt(fields[2]));
		}
		assertTrue(lines.get(0), lines.get(0).startsWith("q1, 1, "));
	}
}

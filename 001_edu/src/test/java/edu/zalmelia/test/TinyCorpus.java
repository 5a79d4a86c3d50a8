package edu.zalmelia.test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test data in the formats that DataLoader reads: a names file (a document a line), a bodies
 * file (its terms, a line a document) and a query file. Every query term occurs in at least two
 * documents.
 */
public class TinyCorpus {

	public static final String[][] DOCUMENTS = {
			{ "login", "user login password session check" },
			{ "account", "user account password reset account" },
			{ "report", "invoice report report print page" },
			{ "invoice", "invoice customer report total amount" },
			{ "catalog", "product catalog search list product" },
			{ "query", "search query results index product" },
			{ "backup", "backup archive disk schedule user" },
			{ "mail", "mail message send inbox user" } };

	/**
	 * Name, query, number of relevant documents, their names, then a separator line.
	 */
	public static final String QUERIES = "q1\nuser mail password\n1\naccount\n\n"
			+ "q2\ninvoice report\n1\nreport\n\n";

	public final File names;
	public final File bodies;
	public final File queries;

	public TinyCorpus(File pFolder, String pProject) throws IOException {
		StringBuilder nameLines = new StringBuilder();
		StringBuilder bodyLines = new StringBuilder();
		for (String[] document : DOCUMENTS) {
			nameLines.append(document[0]).append(".txt\n");
			bodyLines.append(document[1]).append('\n');
		}
		names = new File(pFolder, pProject + "_Mapping.txt");
		bodies = new File(pFolder, pProject + "_Corpus.txt");
		queries = new File(pFolder, pProject + "_Queries.txt");
		Files.writeString(names.toPath(), nameLines);
		Files.writeString(bodies.toPath(), bodyLines);
		Files.writeString(queries.toPath(), QUERIES);
	}
}

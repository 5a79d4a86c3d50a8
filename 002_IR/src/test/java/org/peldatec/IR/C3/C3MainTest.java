/*
 * Lays out a source tree with one folder per class and one file of words per method, then runs
 * C3Main with an empty stop-word file and a fresh working folder. Standard output is captured, and
 * each printed "Class = value" line is parsed. There must be exactly one value for each of the two
 * classes, and each value must lie in (0, 1].
 */
package org.peldatec.IR.C3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class C3MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printsACohesionValuePerClassOnTheFirstRun() throws Exception {
		File source = folder.newFolder("src");
		// The Account methods share balance, account and money, and the Printer methods share
		// printer and page.
		String[][] methods = { { "Account", "deposit", "balance account deposit money amount" },
				{ "Account", "withdraw", "balance account withdraw money amount" },
				{ "Account", "interest", "account balance interest rate money" },
				{ "Printer", "print", "printer paper page print queue" },
				{ "Printer", "refill", "printer toner cartridge page ink" } };
		for (String[] method : methods) {
			File type = new File(source, method[0]);
			type.mkdirs();
			Files.writeString(new File(type, method[1] + ".java").toPath(), method[2]);
		}
		File stopWords = folder.newFile("stop.txt");
		String working = folder.newFolder("work").getPath();

		// System.out is restored in finally, so later tests print normally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			C3Main.main(new String[] { source.getPath(), working, stopWords.getPath(), "java" });
		} finally {
			System.setOut(out);
		}

		// A TreeMap sorts the class names, so the key string below has a fixed order; lines of any
		// other form are ignored.
		Map<String, Double> values = new TreeMap<String, Double>();
		for (String line : printed.toString().split("\n"))
			if (line.startsWith("Account = ") || line.startsWith("Printer = "))
				values.put(line.split(" = ")[0], Double.valueOf(line.split(" = ")[1]));
		assertEquals("[Account, Printer]", values.keySet().toString());
		for (double value : values.values())
			assertTrue(String.valueOf(value), value > 0 && value <= 1);
	}
}

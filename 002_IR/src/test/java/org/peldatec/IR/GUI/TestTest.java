/*
 * Runs Test.main with standard output captured and restored, and expects exactly one printed link,
 * [PIPPO-->PLUTO].
 */
package org.peldatec.IR.GUI;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class TestTest {

	@org.junit.Test
	public void equalLinksAreListedOnce() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("[PIPPO-->PLUTO]", printed.toString().trim());
	}
}

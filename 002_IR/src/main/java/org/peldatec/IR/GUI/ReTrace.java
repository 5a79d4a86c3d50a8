package org.peldatec.IR.GUI;

/**
 * Class that contains the main method.
 * @see ReTraceMainForm GUI used by the main method.
 */
public class ReTrace {
	/**
	 * Runs ReTrace, instantiates an object of ReTraceMainForm and
	 * sets it visible.
	 * @param pArgs
	 */
	public static void main(String[] pArgs){
		// main only builds the form and makes it visible; arguments are ignored.
		ReTraceMainForm mainForm = new ReTraceMainForm();
		mainForm.setVisible(true);
	}
}

/*
 * Checked exception for a failed singular value decomposition; callers may add a numeric error
 * code to its message.
 */
package org.peldatec.IR.model.LSI.SSVD.exception;

public class DecompositionFailedException extends Exception {

	/*private fields*/
	private static final long serialVersionUID = 1L; //serial version uid.

	public DecompositionFailedException() {
		super("Singular Value Decomposition Failed");
	}
	
	/**
	 * No field stores the code, so it can only be read back from the message text.
	 */
	public DecompositionFailedException( long pId ) {
		super("Singular Value Decomposition Failed! Error Code: " + pId);
	}

}

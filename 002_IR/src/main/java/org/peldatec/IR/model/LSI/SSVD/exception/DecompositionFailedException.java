/*
 * Checked exception reporting a failed singular value decomposition, either with a plain message
 * or with a numeric error code appended, for example code 3 ending the message in "Error Code: 3".
 */
package org.peldatec.IR.model.LSI.SSVD.exception;

public class DecompositionFailedException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default Constructor
	 */
	public DecompositionFailedException() {
		super("Singular Value Decomposition Failed");
	}

	/**
	 * Constructor
	 * @param pId Exception ID
	 */
	public DecompositionFailedException(long pId) {
		super("Singular Value Decomposition Failed! Error Code: " + pId);
	}

}

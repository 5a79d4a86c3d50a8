/*
 * Checked exception for a subspace dimension that is not valid, carrying either a generic default
 * message or a message from the caller.
 */
package org.peldatec.IR.model.LSI.SSVD.exception;

public class InvalidSubspaceDimensionException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default Constructor
	 */
	public InvalidSubspaceDimensionException() {
		super("Subspace dimension not valid");
	}
	
	/** 
	 * Constructor 
	 * @param pMessage Exception Message
	 */
	public InvalidSubspaceDimensionException(String pMessage) {
		super (pMessage);
	}

}

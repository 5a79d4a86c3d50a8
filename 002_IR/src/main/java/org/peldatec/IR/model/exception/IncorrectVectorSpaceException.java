/*
 * Checked exception for vectors or spaces whose dimensions do not fit together, with a default
 * dimension message or one from the caller.
 */
package org.peldatec.IR.model.exception;

public class IncorrectVectorSpaceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public IncorrectVectorSpaceException() {
		super("Incorrect dimension!");
	}
	
	/**
	 * Constructor
	 * @param pMessage Exception Message
	 */
	public IncorrectVectorSpaceException(String pMessage) {
		super(pMessage);
	}
}

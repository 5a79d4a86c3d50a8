/*
 * Checked exception for a rejected query; VectorSpaceModel also uses it to pass on the message of
 * a failed feedback reweighting.
 */
package org.peldatec.IR.model.exception;

public class InvalidQueryException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default Constructor
	 */
	public InvalidQueryException() {
		super("Invalid query");
	}
	
	/**
	 * Constructor 
	 * @param pMessage Exception Message
	 */
	public InvalidQueryException(String pMessage) {
		super(pMessage);
	}
	
	
	
}

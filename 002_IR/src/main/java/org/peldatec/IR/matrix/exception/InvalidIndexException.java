package org.peldatec.IR.matrix.exception;

/**
 * This class indicates that an operation on matrix, for example get an entry value, has found an invalid index.
 */
public class InvalidIndexException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Builds a default exception.
	 */
	public InvalidIndexException() {
		
		// Default message for when the caller does not say which index was rejected.
		super("Incorrect index");
	}
	
	/**
	 * Builds an exception with the specified message.
	 * @param pMessage The message of this exception.
	 */
	public InvalidIndexException(String pMessage) {
		
		super(pMessage);
	}
}

package org.peldatec.IR.matrix.exception;

/**
 * This class indicates that an operation on a matrix, for example a matrix multiplication, has found an incorrect
 * dimension.
 */
public class IncorrectDimensionException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Builds a default exception.
	 */
	public IncorrectDimensionException() {
		
		// Default message for when the caller has no detail about the mismatched dimensions to
		// report.
		super("Incorrect dimension");
	}
	
	/**
	 * Builds an exception with the specified message.
	 * @param pMessage The message of this exception.
	 */
	public IncorrectDimensionException(String pMessage) {
		
		super(pMessage);
	}
}

package org.peldatec.IR.documentSpace.exception;

/**
 * Thrown when a document or a term is not in the term-by-document matrix.
 */
public class ObjectNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public ObjectNotFoundException() {
		super("Object not found");
	}

	/**
	 * Constructor
	 * @param pMessage Exception Message
	 */
	public ObjectNotFoundException(String pMessage) {
		super(pMessage);
	}
}

/*
 * Checked exception carrying an optional message, with no fields or behaviour of its own.
 */
package reveal.ga.exception;

public class DocumentNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public DocumentNotFoundException() {}

    public DocumentNotFoundException(String message)
    {
       super(message);
    }
}

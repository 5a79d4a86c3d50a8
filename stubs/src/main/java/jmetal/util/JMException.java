// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.util;

public class JMException extends Exception {
	private static final long serialVersionUID = 1L;

	public JMException(String message) {
		super(message);
	}
}

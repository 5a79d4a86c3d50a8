// Stand-in for jMetal 4.5 (not served by Maven Central): only the members this project calls.
package jmetal.util;

import java.util.logging.Logger;

public class Configuration {
	public static Logger logger_ = Logger.getLogger("jmetal");
}

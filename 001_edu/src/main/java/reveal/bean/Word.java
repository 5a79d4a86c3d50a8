/*
 * Wraps one term; equality compares only the wrapped strings.
 */
package reveal.bean;

public class Word {
	public String word;
	
	@Override
	public boolean equals(Object toCompare) {
		return this.word.equals(((reveal.bean.Word) toCompare).word);
	}

}

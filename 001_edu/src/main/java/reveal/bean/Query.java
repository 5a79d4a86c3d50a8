/*
 * Pairs a list of query words with a fitness value and orders queries by that value, lowest first.
 */
package reveal.bean;

import java.util.ArrayList;

public class Query implements Comparable<Query> {
	public ArrayList<Word> queryText;
	public Double fitnessFunction;

	@Override
	public int compareTo(Query pQuery) {
		// Throws if either fitness is null.
		return fitnessFunction.compareTo(pQuery.fitnessFunction);
	}
	
	@Override
	public String toString() {
		String toReturn = "";
		for (Word word : queryText) {
			toReturn += word.word + " ";
		}
		toReturn += "\n";
		toReturn += "Fitness function: " + fitnessFunction;
		
		return toReturn;
	}
	
}

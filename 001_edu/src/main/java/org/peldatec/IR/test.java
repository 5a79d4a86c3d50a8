/*
 * Builds a term-by-document matrix in memory from hand-written term counts for UC1, UC2 and CC1,
 * then ranks CC1 against the query UC1 with a cosine vector space model and prints the result.
 * Nothing is read from or saved to disk.
 */
package org.peldatec.IR;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorSimilarityPerformer.CosineSimilarity;

public class test {

	public static void main(String[] args) throws InvalidQueryException {
		ITermByDocumentMatrix matrix = new BasicTermByDocumentMatrix<>("/");
		
		// Raw map from term to count; zero counts such as a=0 are still stored as entries.
		Map terms = new HashMap<>();
		terms.put("a", 0);
		terms.put("b", 1);
		terms.put("c", 3);
		terms.put("d", 2);
		matrix.addDocument("UC1", terms);

		terms = new HashMap<>();
		terms.put("a", 1);
		terms.put("b", 2);
		terms.put("c", 3);
		terms.put("d", 1);
		matrix.addDocument("UC2", terms);

		terms = new HashMap<>();
		terms.put("a", 0);
		terms.put("b", 0);
		terms.put("c", 1);
		terms.put("d", 2);
		matrix.addDocument("CC1", terms);

		terms = new HashMap<>();
		terms.put("a", 0);
		terms.put("b", 0);
		terms.put("c", 1);
		terms.put("d", 1);
		terms.put("e", 3);
		
		IIRModel model = new VectorSpaceModel<>(matrix, new CosineSimilarity()
		);
		
		// Queries and targets are document names exactly as passed to addDocument.
		Collection queries = new LinkedList<String>();
		queries.add("UC1");
		
		Collection targets = new LinkedList<String>();
		targets.add("CC1");
		
		System.out.println(model.getRankedList(queries, targets, -1.0)); 
	}
}

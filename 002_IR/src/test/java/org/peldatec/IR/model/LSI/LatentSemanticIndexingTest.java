/*
 * Checks that latent semantic indexing, when it applies feedback before reducing, matches the
 * vector space model at full rank. Both models share one four-document tf-idf matrix and get equal
 * Rochio performers (1, 0.5, 0.5). For two opposite judgements on query d1, each model's ranked
 * list becomes a map from target to similarity, and the two maps must agree within 1e-6. A
 * feedback that names a document the matrix lacks must fail in both models.
 */
package org.peldatec.IR.model.LSI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.TfIdfWeigher;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorFeedbackPerformer.StandardRochioVectorFeedbackPerformer;
import org.peldatec.IR.rankedList.RankedListElement;

public class LatentSemanticIndexingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * At full rank, reducing the matrix after the feedback is applied ranks as the vector space
	 * model does with the same feedback, for each new feedback.
	 */
	@Test
	public void applyFeedbacksThenReduceDecomposesTheFedBackMatrix() throws Exception {
		BasicTermByDocumentMatrix<String, String> matrix = new BasicTermByDocumentMatrix<String, String>(
				new TfIdfWeigher(), folder.newFolder().getPath());
		// The first entry of each row is the document id and the rest are its terms, so repeats
		// count as frequency.
		String[][] documents = { { "d1", "a", "a", "b" }, { "d2", "b", "c", "c" }, { "d3", "a", "c", "d", "d" },
				{ "d4", "b", "d", "e" } };
		for (String[] document : documents) {
			Map<String, Integer> terms = new HashMap<String, Integer>();
			for (String term : Arrays.asList(document).subList(1, document.length))
				terms.merge(term, 1, Integer::sum);
			matrix.addDocument(document[0], terms);
		}
		IIRModel<String, String> vsm = new VectorSpaceModel<String, String>(matrix);
		IIRModel<String, String> lsi = new LatentSemanticIndexing<String, String>(matrix,
				folder.newFolder().getPath(), 4, LatentSemanticIndexing.APPLY_FEEDBACKS_THEN_REDUCE, true);
		vsm.setFeedbacksPerformer(new StandardRochioVectorFeedbackPerformer<String, String>(1, 0.5, 0.5));
		lsi.setFeedbacksPerformer(new StandardRochioVectorFeedbackPerformer<String, String>(1, 0.5, 0.5));

		// The first judgement marks d2 correct and d3 false; the second swaps them, so each pass
		// feeds back a new judgement.
		String[][] judgements = { { "d2", "d3" }, { "d3", "d2" } };
		for (String[] judgement : judgements) {
			Feedbacks<String> feedbacks = new Feedbacks<String>();
			feedbacks.getCorrectDocuments().add(judgement[0]);
			feedbacks.getFalsePositiveDocuments().add(judgement[1]);
			Map<String, Feedbacks<String>> userFeedbacks = new TreeMap<String, Feedbacks<String>>();
			userFeedbacks.put("d1", feedbacks);

			Map<String, Double> expected = similarities(vsm, userFeedbacks);
			Map<String, Double> actual = similarities(lsi, userFeedbacks);
			// Equal key sets mean both models rank the same targets; the values are then compared
			// one target at a time.
			assertEquals(expected.keySet(), actual.keySet());
			for (String target : expected.keySet())
				assertEquals(target, expected.get(target), actual.get(target), 1e-6);
		}

		// A feedback document that the matrix does not hold fails the query, in both models
		Feedbacks<String> unknown = new Feedbacks<String>();
		// The matrix holds only d1 to d4.
		unknown.getCorrectDocuments().add("d5");
		Map<String, Feedbacks<String>> userFeedbacks = new TreeMap<String, Feedbacks<String>>();
		userFeedbacks.put("d1", unknown);
		for (IIRModel<String, String> model : Arrays.asList(vsm, lsi)) {
			try {
				model.getRankedList(userFeedbacks, -1d);
				// The failure message names the model that accepted the unknown document.
				fail(model.getClass().getSimpleName());
			} catch (InvalidQueryException e) {
			}
		}
	}

	private static Map<String, Double> similarities(IIRModel<String, String> pModel,
			Map<String, Feedbacks<String>> pUserFeedbacks) throws Exception {
		// A TreeMap keys the results by target, so only similarities are compared, not rank order.
		Map<String, Double> similarities = new TreeMap<String, Double>();
		for (RankedListElement<String> element : pModel.getRankedList(pUserFeedbacks, -1d))
			similarities.put(element.getTarget(), element.getSimilarityValue());
		return similarities;
	}
}

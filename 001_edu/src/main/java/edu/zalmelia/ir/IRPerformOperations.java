package edu.zalmelia.ir;

import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.util.LuceneHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Vector;

import org.apache.lucene.queryParser.ParseException;

/**
 * Retrieval over a given list of documents, used by the post-retrieval predictors.
 */
public class IRPerformOperations {

	/**
	 * Ranks the documents against the query's terms that are not bad words, best first. Each
	 * result is a copy that keeps the document's name and terms and carries its score, so the
	 * given documents keep theirs. Documents that share no term with the query are left out; an
	 * empty query or list gives an empty list.
	 */
	public static Vector<DocumentBean> getRankedList(QueryBean query, Vector<DocumentBean> docs,
			HashSet<String> badWords) throws IOException, ParseException {
		String queryText = "";
		for (String term : query.getTerms()) {
			if (!badWords.contains(term))
				queryText += term + " ";
		}
		if (queryText.trim().length() == 0 || docs.isEmpty())
			return new Vector<DocumentBean>();

		Vector<DocumentBean> copies = new Vector<DocumentBean>();
		for (DocumentBean doc : docs) {
			DocumentBean copy = new DocumentBean();
			copy.setName(doc.getName());
			copy.setPath(doc.getPath());
			copy.setTerms(doc.getTerms());
			copies.add(copy);
		}
		return new LuceneHelper(copies).performQuery(queryText);
	}
}

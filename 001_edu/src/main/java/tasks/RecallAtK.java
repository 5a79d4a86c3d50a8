/*
 * Computes recall at k: the share of the bean's relevant documents whose names appear among the
 * top k results. One overload runs the query through Lucene; the other reuses given results.
 */
package tasks;

import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.IOException;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;

import edu.zalmelia.util.LuceneHelper;

public class RecallAtK {
	public static double executeOneQuery(ConceptLocationBean clb, LuceneHelper lucene, int k) throws CorruptIndexException, ParseException, IOException
	{
		int found = 0;
		
		Vector<DocumentBean> results = lucene.performQuery(clb.Query.contents);
		
		// Capping k at the result count keeps the copy loop in range.
		if (k > results.size())
			k = results.size();
		
		Vector<DocumentBean> topK = new Vector<DocumentBean>();
		
		for (int i = 0; i < k; i++)
			topK.add(results.get(i));
		
		for (String db : clb.RelevantDocs)
		{
			// The top-k names are rebuilt as a list for each relevant document.
			if (topK.stream().map( t->t.getName()).collect(Collectors.toList()).contains(db))
				found++;
		}
		// E.g. 2 of 4 relevant documents found gives 0.5; an empty relevant set gives NaN.
		return ((double)found) / clb.RelevantDocs.size();
	}
	
	
	public static double executeOneQuery(ConceptLocationBean clb, Vector<DocumentBean> results, int k) throws CorruptIndexException, ParseException, IOException
	{
		int found = 0;
		
		if (k > results.size())
			k = results.size();
		
		Vector<DocumentBean> topK = new Vector<DocumentBean>();
		
		for (int i = 0; i < k; i++)
			topK.add(results.get(i));
		
		for (String db : clb.RelevantDocs)
		{
			if (topK.stream().map( t->t.getName()).collect(Collectors.toList()).contains(db))
				found++;
		}
		return ((double)found) / clb.RelevantDocs.size();
	}
}

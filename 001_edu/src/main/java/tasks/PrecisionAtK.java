/*
 * Computes precision at k: the share of the top k results whose names are among the bean's
 * relevant documents. One overload runs the query through Lucene first; the other takes results
 * already retrieved.
 */
package tasks;

import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.IOException;
import java.util.Vector;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;

import edu.zalmelia.util.LuceneHelper;

public class PrecisionAtK {
	public static double executeOneQuery(ConceptLocationBean clb, LuceneHelper lucene, int k) throws CorruptIndexException, ParseException, IOException
	{
		int relevant = 0;
		Vector<DocumentBean> results = lucene.performQuery(clb.Query.contents);
		
		// Fewer results than k shrink the divisor, e.g. 3 results with 2 relevant and k 10 give
		// 2/3, not 2/10.
		if (results.size() < k)
			k = results.size();
		
		for (int i = 0; i < k; i++)
		{
			if (clb.RelevantDocs.contains(results.get(i).getName()))
				relevant++;
		}

		// No results retrieve nothing relevant.
		return k == 0 ? 0 : ((double)relevant) / k;
	}
	
	public static double executeOneQuery(ConceptLocationBean clb, Vector<DocumentBean> results, int k) throws CorruptIndexException, ParseException, IOException
	{
		int relevant = 0;
		
		if (results.size() < k)
			k = results.size();
		
		for (int i = 0; i < k; i++)
		{
			if (clb.RelevantDocs.contains(results.get(i).getName()))
				relevant++;
		}

		// No results retrieve nothing relevant.
		return k == 0 ? 0 : ((double)relevant) / k;
	}	
}

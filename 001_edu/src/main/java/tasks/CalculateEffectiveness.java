/*
 * Ranks retrieval queries by where the first relevant document appears. The rank is the zero-based
 * position of the first result whose name is among the bean's relevant documents. execute loads
 * queries and a corpus from files, builds a LuceneHelper over the corpus, and prints one name and
 * rank per query. executeOneQuery ranks one loaded query against a given helper and stores the
 * rank in the bean as well as returning it.
 */
package tasks;

import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;

import util.DataLoader;
import edu.zalmelia.util.LuceneHelper;

public class CalculateEffectiveness {
	public static void execute(File QueryFile, File CorpusNames, File CorpusContents) throws Exception
	{
		ArrayList<ConceptLocationBean> clBeans = DataLoader.loadDataFromFiles(QueryFile);
		List<DocumentBean> corpus = DataLoader.loadCorpusFromFiles(CorpusNames, CorpusContents);
		
		for (DocumentBean bdb : corpus)
		{
			// Names are lowercased, and spaces and slashes become dots before comparison, e.g.
			// "Foo/Bar Baz" becomes "foo.bar.baz".
			bdb.setName(bdb.getName().toLowerCase().replaceAll(" ", ".").replaceAll("/", "."));
		}
		
		LuceneHelper lucene = new LuceneHelper(corpus);
		
		for (ConceptLocationBean clb : clBeans)
		{
			Vector<DocumentBean> result = lucene.performQuery(clb.Query.contents);
			
			// Stays MAX_VALUE when no result is relevant.
			clb.Effectiveness = Integer.MAX_VALUE;
			for (int i = 0; i < result.size(); i++)
			{
				if (clb.RelevantDocs.contains(result.get(i).getName()))
				{
					clb.Effectiveness = i;
					break;
				}
			}			
		}
		
		for (ConceptLocationBean clb : clBeans)
			System.out.println(clb.Query.name + ", " + clb.Effectiveness);
	}
	
	public static int executeOneQuery(ConceptLocationBean clb, LuceneHelper lucene) throws CorruptIndexException, ParseException, IOException
	{
		Vector<DocumentBean> result = lucene.performQuery(clb.Query.contents);
		
		// The corpus size is the rank returned when no result matches.
		clb.Effectiveness = lucene.getCorpus().size();
		for (int i = 0; i < result.size(); i++)
		{
			String docName = result.get(i).getName();
			String[] nameTokens = docName.split("\\.");
			String altName = "";
			
			if (nameTokens.length > 1)
			{
				String last = nameTokens[nameTokens.length - 1];
				String nextToLast = nameTokens[nameTokens.length - 2];
            
				// A name ending in a repeated token also matches without its last token
				if (last.equalsIgnoreCase(nextToLast))
	           	{
					// A repeated final token also matches without it, case aside, e.g. "a.Foo.foo"
					// matches "a.Foo".
					String [] newTokens = new String[nameTokens.length - 1];
					for (int j = 0; j < nameTokens.length - 1; j++)
						newTokens[j] = nameTokens[j];
					altName = String.join(".", newTokens);	//Join the tokens with "."
				}			
			}
			
			if (clb.RelevantDocs.contains(result.get(i).getName()) || (altName.length() > 0 && clb.RelevantDocs.contains(altName)))
			{
				clb.Effectiveness = i;
				break;
			}
		}			
		
		return clb.Effectiveness;
	}
}

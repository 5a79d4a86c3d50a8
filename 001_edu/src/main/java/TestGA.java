/*
 * Command-line driver that loads a project's queries and corpus, indexes the corpus with
 * LuceneHelper, and for each query lets GA propose reformulated queries. Each query is scored with
 * CalculateEffectiveness before and after reformulation. One comma-separated line per proposed
 * query is appended to the project's _Out.txt file. The queries are reloaded from disk after every
 * iteration because the inner loop overwrites each query's text.
 */
import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jmetal.util.JMException;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;

import reveal.bean.Query;
import reveal.bean.Word;
import reveal.ga.GA;

import tasks.CalculateEffectiveness;

import edu.zalmelia.util.LuceneHelper;

public class TestGA {
	
	public static void main(String[] args){
		// Expects three arguments: the project name, a root directory holding <proj>_Mapping.txt,
		// <proj>_Corpus.txt and <proj>_Queries.txt, and the iteration count.
		String proj = args[0];
		String root = args[1];
		int iterations = Integer.parseInt(args[2]);
		
		System.out.println("Formulating queries...");
		System.out.println("Project: "+proj);
		System.out.println("Root: "+root);
		System.out.println("Iteration count: "+iterations);
		
		File corpusNames = new File(root+"/"+proj+"_Mapping.txt");
		File corpusBodies = new File(root+"/"+proj+"_Corpus.txt");
		File output = new File(root+"/"+proj+"_Out.txt");
		List<ConceptLocationBean> queries = null;
		List<DocumentBean> corpusDoc = null;
		int oldUniqueSize = -1;
		int oldNonUniqueSize = -1;
		int oldEffectiveness = -1;
		String oldQuery = "";
		int newEffectiveness = -1;
		int newUniqueSize = -1;
		int newNonUniqueSize = -1;
		
		try{
			queries = DataLoader.loadDataFromFiles(new File(root+"/"+proj+"_Queries.txt"));
			corpusDoc = DataLoader.loadCorpusFromFiles(corpusNames, corpusBodies);			
		}catch(Exception e1){
			e1.printStackTrace();
			// Without its queries and corpus there is nothing to reformulate.
			return;
		}
		
		LuceneHelper lucene = null;
		try{
			for(DocumentBean bdb: corpusDoc){
				// Lowercases corpus names and turns spaces and slashes into dots before indexing,
				// so "Src/Foo Bar" becomes "src.foo.bar"; the query loader lowercases
				// relevant-document names too.
				bdb.setName(bdb.getName().toLowerCase().replaceAll(" ", ".").replaceAll("/", "."));
			}
			lucene = new LuceneHelper(corpusDoc);	
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		for (int i = 0; i< iterations;i++){
			System.out.println("Beginning iteration "+ (i+1));
			int queryCounter = 1;
			for(ConceptLocationBean clb: queries){
				// Created fresh for each query: the GA's word pool is exactly the tokens of the
				// current query, duplicates included.
				ArrayList<Word> bugRelatedDictionary = new ArrayList<Word>();
				
				try{
					oldQuery = clb.Query.contents;
					
					// Baseline score, taken while the bean still holds the unmodified query text.
					oldEffectiveness = CalculateEffectiveness.executeOneQuery(clb, lucene);
					
					String[] tokens = clb.Query.contents.split(" ");
					oldNonUniqueSize = tokens.length;
					
					HashSet<String> uniqueStringList = new HashSet<String>();
					for (String s: tokens){
						uniqueStringList.add(s);
					}
					oldUniqueSize = uniqueStringList.size();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				for(String s: clb.Query.contents.split(" ")){
					Word toAdd = new Word();
					toAdd.word = s;
					bugRelatedDictionary.add(toAdd);
				}
				
				GA ga = new GA();
				try {
					ArrayList<Query> optimalQueries = ga.runGA(bugRelatedDictionary, corpusNames, corpusBodies, clb, lucene);
					for (Query optimalQuery: optimalQueries){
						// Each word is followed by a space; split drops the trailing empty string,
						// so the words a, b, a give "a b a ", 3 tokens and 2 distinct ones.
						String contents = "";
						for(Word s: optimalQuery.queryText){
							contents+=s.word +" ";
						}
						// Writing the candidate into the shared query bean is what lets
						// executeOneQuery score it, but the bean then no longer holds the original
						// text.
						clb.Query.contents = contents;
						
						String[] newTokens = contents.split(" ");
						newNonUniqueSize = newTokens.length;
						
						HashSet<String> newUniqueStrings = new HashSet<String>();
						for (String s: newTokens){
							newUniqueStrings.add(s);
						}
						newUniqueSize = newUniqueStrings.size();
						newEffectiveness = CalculateEffectiveness.executeOneQuery(clb, lucene);
						
						// Columns: query name, number of relevant documents, old and new
						// effectiveness each written one higher than returned, the old query with
						// its token and distinct-token counts, then the new query with its counts.
						String outputLine = 
								clb.Query.name+ 
								", "+clb.RelevantDocs.size()+
								", "+(oldEffectiveness+1)+
								", "+(newEffectiveness+1)+
								", "+oldQuery+
								", "+oldNonUniqueSize+
								", "+oldUniqueSize+
								", "+clb.Query.contents+
								", "+newNonUniqueSize+
								", "+newUniqueSize;
						
						System.out.println(proj + " - finished iteration "+ i+" query "+queryCounter+"/"+queries.size());
						queryCounter++;
						if (!output.exists()){
							output.createNewFile();
						}
						// Opened in append mode for every line, so results from earlier queries,
						// iterations and runs accumulate in the same file.
						FileWriter fw = new FileWriter(output,true);
						fw.write(outputLine+"\n");
						fw.close();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JMException e) {
					e.printStackTrace();
				} catch (CorruptIndexException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
			try {
				// Restores the original query texts that the inner loop overwrote, so every
				// iteration starts from the same queries.
				queries = DataLoader.loadDataFromFiles(new File(root+"/"+proj+"_Queries.txt"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Reads the plain-text inputs of a retrieval experiment: a corpus split across a names file and a
 * bodies file, a queries file listing each query's relevant documents, and a comma-separated links
 * file. loadDataFromFiles(names, bodies) pairs the two corpus files line by line into raw beans,
 * and loadCorpusFromFiles turns those into DocumentBeans whose terms are each body split on single
 * spaces. The other two loaders each read one file on their own, and no method keeps state between
 * calls.
 */
import edu.zalmelia.beans.BasicDocumentBean;
import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DataLoader {
	/**
	 * Builds one DocumentBean per paired name and body, in the order of the names file.
	 */
	public static List<DocumentBean> loadCorpusFromFiles(File names, File bodies) throws Exception{
		/*
		 * Code to load corpus data into memory from files
		 */
		
		ArrayList<BasicDocumentBean> rawData = loadDataFromFiles(names,bodies);
		Vector<DocumentBean> result = new Vector<DocumentBean>();
		
		for(BasicDocumentBean bdb: rawData){
			DocumentBean db = new DocumentBean();
			db.setName(bdb.name);
			// Splitting on a single space keeps repeated words, so term counts survive; "get set
			// get" gives three terms, and an empty body gives one empty-string term.
			Vector<String> terms = new Vector<String>(Arrays.asList(bdb.contents.split(" ")));
			db.setTerms(terms);
			result.add(db);
		}
		
		return result;
	}
	public static ArrayList<BasicDocumentBean> loadDataFromFiles(File names, File bodies) throws IOException{
		/*
		 * Code to load corpus data into memory from files
		 */
		
		ArrayList<BasicDocumentBean> result = new ArrayList<BasicDocumentBean>();
		ArrayList<String> bodyList = new ArrayList<String>();
		ArrayList<String> nameList = new ArrayList<String>();
				
		BufferedReader bodyReader = new BufferedReader(new FileReader(bodies));
		String feed = "";
		while ((feed = bodyReader.readLine())!= null){
			// Blank body lines are kept as empty entries so that body line i still lines up with
			// the i-th name.
			if (feed.trim().length() < 1){
				bodyList.add("");
				continue;
			}
			bodyList.add(feed.trim());
		}
		bodyReader.close();
		BufferedReader nameReader = new BufferedReader(new FileReader(names));
		while ((feed = nameReader.readLine())!= null){
			// Blank name lines are dropped instead, so a body is paired with a name by its
			// position among the non-blank names.
			if (feed.trim().length() < 1){
				continue;
			}
			nameList.add(feed.trim().replace(".txt", ""));
		}
		nameReader.close();
		
		// The loop bound comes from the names list, so body lines beyond the name count are
		// ignored.
		for(int i = 0; i < nameList.size();i++){
			BasicDocumentBean doc = new BasicDocumentBean();
			doc.name = nameList.get(i);
			doc.contents = bodyList.get(i);
			doc.rank = -1;
			result.add(doc);
		}
		return result;
	}
	/**
	 * Parses repeated records made of a name line, a query-text line, a count line, that many
	 * relevant-document lines and one further line that is read and discarded; lineCounter says
	 * which of the first three lines comes next, and names, query text and document names are
	 * lowercased.
	 */
	public static ArrayList<ConceptLocationBean> loadDataFromFiles(File rawData) throws IOException{
		ArrayList<ConceptLocationBean> resultSet = new ArrayList<ConceptLocationBean>();
		
		BufferedReader fileReader = new BufferedReader(new FileReader(rawData));
		String feed = "";
		int lineCounter = 0;
		ConceptLocationBean clb = new ConceptLocationBean();
		try {
			while((feed = fileReader.readLine())!= null){
				if (lineCounter == 0){
					//read the name
					clb = new ConceptLocationBean();
					clb.Query = new BasicDocumentBean();
					clb.Query.name = feed.toLowerCase().trim();
					lineCounter++;
				
				}
				else if (lineCounter == 1){
					//read the query
					clb.Query.contents = feed.toLowerCase();
					lineCounter++;
				}else if	(lineCounter == 2){
					//read the number of relevant files
					int numberOfLinks = Integer.parseInt(feed.trim());
					clb.RelevantDocs = new ArrayList<String>();
					for (int i = 0; i < numberOfLinks; i ++){
						clb.RelevantDocs.add(fileReader.readLine().toLowerCase().trim());
					}
					resultSet.add(clb);
					lineCounter = 0;
					// Consumes the line after each record's document list, so the next read in the
					// loop lands on the next record's name.
					fileReader.readLine();
				}
			}
		} finally {
			fileReader.close();
		}
		return resultSet;
	}
	/**
	 * Each line becomes one map entry: the first comma field is the key and the rest are its
	 * values, all trimmed, lowercased and stripped of ".txt". A repeated key keeps only the values
	 * from its last line, and a line without commas maps to an empty list.
	 */
	public static HashMap<String, ArrayList<String>> loadKnownLinks(File oracle) throws IOException{
		/*
		 * load a file structured in the format
		 * key, data1, data2, data3, etc.
		 * Where in this case, key is the query and data1 a resource related to this query. 
		 */
		HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
		BufferedReader oracleReader = new BufferedReader(new FileReader(oracle));
		String feed = "";
		while((feed = oracleReader.readLine())!= null){
			String[] tokens = feed.split(",");
			ArrayList<String> links = new ArrayList<String>();
			for (int i = 1; i< tokens.length;i++){
				links.add(tokens[i].trim().toLowerCase().replace(".txt", ""));
			}
			result.put(tokens[0].trim().toLowerCase().replace(".txt", ""), links);
		}
		oracleReader.close();
		return result;
	}
}

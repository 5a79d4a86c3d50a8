/*
 * Reads plain-text corpus, query and oracle files into beans and maps. Corpus loading pairs a file
 * of names with a file of bodies line by line, then splits each body into terms for a
 * DocumentBean. A second reader parses a fixed multi-line record format into ConceptLocationBean
 * query cases. loadKnownLinks turns comma-separated lines into a map from a name to its linked
 * names, stripping ".txt" as corpus names do.
 */
package util;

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

    public static List<DocumentBean> loadCorpusFromFiles(File names, File bodies) throws Exception{
       ArrayList<BasicDocumentBean> rawData = loadDataFromFiles(names,bodies);
       Vector<DocumentBean> result = new Vector<DocumentBean>();
        for(BasicDocumentBean bdb :rawData){
            DocumentBean db = new DocumentBean();
            db.setName(bdb.name);
            // Splitting on a single space means runs of spaces produce empty terms; bodies are
            // already trimmed, so no term is empty at either end.
            Vector<String> terms = new Vector<String>(Arrays.asList(bdb.contents.split(" ")));
            db.setTerms(terms);

            result.add(db);
        }
       return result;
    }

    public static ArrayList<BasicDocumentBean> loadDataFromFiles(File names, File bodies) throws IOException{
        ArrayList<BasicDocumentBean> result =  new ArrayList<BasicDocumentBean>();
        ArrayList<String> bodyList = new ArrayList<String>();
        ArrayList<String> nameList = new ArrayList<String>();
       BufferedReader bodyReader = new BufferedReader(new FileReader(bodies));

        String feed = "";
      while((feed = bodyReader.readLine()) != null){
          if(feed.trim().length() < 1) continue;
          bodyList.add(feed.trim());
      }


        bodyReader.close();

        BufferedReader nameReader = new BufferedReader(new FileReader(names));
        while((feed = nameReader.readLine()) != null){
            if(feed.trim().length() < 1) continue;
            // replace removes every ".txt" occurrence, not just a suffix, so "a.txt.txt" becomes
            // "a".
            nameList.add(feed.trim().replace(".txt",""));
        }
        nameReader.close();
        // The i-th nonblank name is paired with the i-th nonblank body; extra bodies are ignored,
        // and fewer bodies than names makes get(i) throw IndexOutOfBoundsException.
        for(int i = 0;i < nameList.size();i++){
            BasicDocumentBean doc = new BasicDocumentBean();
            doc.name = nameList.get(i);
            doc.contents = bodyList.get(i);
            doc.rank = -1;
           result.add(doc);
        }

        return result;
    }

    public static ArrayList<ConceptLocationBean> loadDataFromFiles(File rawData) throws IOException {
        ArrayList<ConceptLocationBean> resultSet = new ArrayList<ConceptLocationBean>();

        BufferedReader fileReader = new BufferedReader(new FileReader(rawData));
        String feed = "";
        int lineCounter = 0;
        ConceptLocationBean clb = new ConceptLocationBean();
        // A record is a name line, a contents line, a count n, n relevant-document lines and one
        // separator line; "Q1", "find x", "2", "A.txt", "b", "" yields name "q1" with relevant
        // docs "a.txt" and "b". A record cut off before its count line is never added.
        while((feed = fileReader.readLine()) != null){
            if(lineCounter == 0){

                clb = new ConceptLocationBean();
                clb.Query = new BasicDocumentBean();
                clb.Query.name = feed.toLowerCase().trim();
               lineCounter++;
            }
            else if(lineCounter == 1){
                clb.Query.contents = feed.toLowerCase();
                lineCounter++;
            }
            else if(lineCounter == 2){
                int numberOfLinks = Integer.parseInt(feed.trim());
                clb.RelevantDocs = new ArrayList<String>();
                for(int i = 0;i < numberOfLinks;i++){
                    // Relevant names keep any ".txt"; if the file ends before n lines are read,
                    // readLine returns null and this throws NullPointerException.
                    clb.RelevantDocs.add(fileReader.readLine().toLowerCase().trim());
                }
                resultSet.add(clb);
                lineCounter = 0;
                fileReader.readLine(); //dummy read for case separator;

            }




        }

        fileReader.close();
        return resultSet;
    }

    public static HashMap<String,ArrayList<String>> loadKnownLinks(File oracle) throws IOException {
        HashMap<String,ArrayList<String>> result = new HashMap<String,ArrayList<String>>();

        BufferedReader oracleReader = new BufferedReader(new FileReader(oracle));
        String feed = "";

        while((feed = oracleReader.readLine()) != null){
            // Each line is a key followed by its links, so "Q1.txt, A.txt ,b" maps "q1" to ["a",
            // "b"]; a repeated key replaces the earlier line's list.
            String[] tokens = feed.split(",");
            ArrayList<String> links = new ArrayList<String>();
            for(int i = 1;i < tokens.length;i++){
                links.add(tokens[i].trim().toLowerCase().replace(".txt",""));
            }

            result.put(tokens[0].trim().toLowerCase().replace(".txt",""),links);

        }

        oracleReader.close();

        return result;
    }

}

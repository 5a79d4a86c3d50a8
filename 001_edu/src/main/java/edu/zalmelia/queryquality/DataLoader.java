/*
 * Loads experiment inputs from plain text files. The corpus and query loaders both use a private
 * loader that pairs each non-blank line of a names file with the matching non-blank line of a
 * bodies file, then split each body on spaces into a term list. The single-file loader parses
 * multi-line records into ConceptLocationBean objects, and loadKnownLinks turns comma-separated
 * oracle lines into a map from lowercased ids to link lists.
 */
package edu.zalmelia.queryquality;

import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.beans.BasicDocumentBean;
import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.beans.DocumentBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Assists with loading corpus, query and oracle data for experiments.
 * 
 */
public class DataLoader {
    /**
     * Small utility function to get the corpus from the name and body files
     * 
     * @param names
     * @param bodies
     * @return
     * @throws Exception
     */
    public static List<DocumentBean> loadCorpusFromFiles(File names, File bodies) throws Exception {
        // Because rawData is a HashMap, beans come out in hash order rather than file order, and a
        // name repeated in the names file keeps only its last body.
        HashMap<String, String> rawData = loadDataFromFiles(names, bodies);
        Vector<DocumentBean> result = new Vector<DocumentBean>();

        Iterator<Map.Entry<String, String>> it = rawData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            DocumentBean db = new DocumentBean();
            db.setName(entry.getKey());

            Vector<String> terms = new Vector<String>();
            // Splitting on a single space keeps empty tokens, so the body "a  b" yields three
            // terms with the middle one empty.
            for (String s : entry.getValue().split(" ")) {
                terms.add(s.trim());
            }
            db.setTerms(terms);
            result.add(db);
        }

        return result;
    }



    /**
     * Parses records made of a name line, a contents line, a link-count line, that many link lines
     * and one separator line. For example, Q1 / Find User / 2 / A.java / B.java / blank gives name
     * q1, contents find user, and relevant docs a.java and b.java.
     */
    public static List<ConceptLocationBean> loadDataFromFiles(File rawData) throws IOException {
        ArrayList<ConceptLocationBean> resultSet = new ArrayList<ConceptLocationBean>();

        BufferedReader fileReader = new BufferedReader(new FileReader(rawData));

        String feed = "";

        int lineCounter = 0;
        ConceptLocationBean clb = new ConceptLocationBean();

        try {
            while ((feed = fileReader.readLine()) != null) {
                // lineCounter tracks the position inside the current record and returns to 0 only
                // after the links are read. A record is added only then, so a file that ends
                // mid-record drops that record.
                if (lineCounter == 0) {
                    clb = new ConceptLocationBean();
                    clb.Query = new BasicDocumentBean();
                    clb.Query.name = feed.toLowerCase().trim();
                    lineCounter++;
                }
                else if (lineCounter == 1) {
                    // Contents are lowercased but, unlike the name and the links, not trimmed.
                    clb.Query.contents = feed.toLowerCase();
                    lineCounter++;
                }
                else if (lineCounter == 2) {
                    // A non-numeric count line throws NumberFormatException. If the file runs out
                    // while links are being read, readLine returns null and toLowerCase throws
                    // NullPointerException.
                    int numberOfLinks = Integer.parseInt(feed.trim());
                    clb.RelevantDocs = new ArrayList<String>();
                    for (int i = 0; i < numberOfLinks; i++) {
                        clb.RelevantDocs.add(fileReader.readLine().toLowerCase().trim());
                    }
                    resultSet.add(clb);
                    lineCounter = 0;

                    // The line after the links is consumed as the record separator, whatever it
                    // holds.
                    fileReader.readLine();
                }

            }
        } finally {
            // Closing in finally releases the file even when parsing throws.
            fileReader.close();
        }

        return resultSet;
    }


    /**
     * Small utility function to get the queries from the name and body files
     * 
     * @param names
     * @param bodies
     * @return
     * @throws Exception
     */
    public static List<QueryBean> loadQueriesFromFiles(File names, File bodies) throws Exception {
        // Works like loadCorpusFromFiles but wraps each body in a QueryBean, so the same hash
        // ordering and space splitting apply.
        HashMap<String, String> rawData = loadDataFromFiles(names, bodies);
        ArrayList<QueryBean> result = new ArrayList<QueryBean>();

        Iterator<Map.Entry<String, String>> it = rawData.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            QueryBean qb = new QueryBean();
            qb.setName(entry.getKey());

            Vector<String> terms = new Vector<String>();
            for (String s : entry.getValue().split(" ")) {
                terms.add(s.trim());
            }

            qb.setTerms(terms);
            result.add(qb);
        }
        return result;
    }

    /**
     * Utility function to load a set of text files. Used in loadQueriesFromFiles and loadCorpusFromFiles
     * 
     * @param names
     * @param bodies
     * @return
     * @throws Exception
     */
    private static HashMap<String, String> loadDataFromFiles(File names, File bodies) throws Exception {
        HashMap<String, String> result = new HashMap<String, String>();
        ArrayList<String> bodyList = new ArrayList<String>();
        ArrayList<String> nameList = new ArrayList<String>();
        String feed = "";
        BufferedReader bodyReader = new BufferedReader(new FileReader(bodies));

        while ((feed = bodyReader.readLine()) != null) {
            // Blank lines are skipped in both files, so names and bodies pair by their position
            // among non-blank lines.
            if (feed.trim().length() < 1) { continue; }
            bodyList.add(feed.trim());
        }
        bodyReader.close();

        BufferedReader nameReader = new BufferedReader(new FileReader(names));

        while ((feed = nameReader.readLine()) != null) {
            if (feed.trim().length() < 1) { continue; }
            // Every occurrence of .txt is removed, so Foo.txt becomes Foo.
            nameList.add(feed.trim().replace(".txt", ""));
        }
        nameReader.close();

        // Only the counts are compared, so the pairing depends on both files listing their entries
        // in the same order.
        if (nameList.size() != bodyList.size()) {
            throw new Exception(
                    "Body and name list cannot be of different sizes. Ensure that the data files match correctly.");
        }

        for (int i = 0; i < nameList.size(); i++) {
            result.put(nameList.get(i), bodyList.get(i));
        }


        return result;
    }

    /**
     * Simple utility function which loads up the known links from the oracle.
     * 
     * @param oracle
     * @return
     * @throws IOException
     */
    public static HashMap<String, List<String>> loadKnownLinks(File oracle) throws IOException {
        HashMap<String, List<String>> result = new HashMap<String, List<String>>();

        BufferedReader oracleReader = new BufferedReader(new FileReader(oracle));

        String feed = "";

        // Each line reads id, link, link and so on: " Foo , A.java, B.java" maps foo to a.java and
        // b.java, and an id that appears again replaces the earlier list.
        while ((feed = oracleReader.readLine()) != null) {
            String[] tokens = feed.split(",");

            ArrayList<String> links = new ArrayList<String>();
            for (int i = 1; i < tokens.length; i++) {
                links.add(tokens[i].trim().toLowerCase());
            }

            result.put(tokens[0].trim().toLowerCase(), links);
        }

        oracleReader.close();

        return result;
    }
}

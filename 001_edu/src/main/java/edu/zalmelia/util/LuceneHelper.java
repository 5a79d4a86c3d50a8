/*
 * Builds an in-memory Lucene index over a list of DocumentBean values and ranks them against
 * free-text queries. The constructor indexes each bean's toString() as one analyzed "title" field
 * and keeps a case-insensitive map from that text back to the bean. performQuery searches the
 * index, resolves each hit through that map, writes the Lucene score onto the bean, and returns
 * the matched beans in reverse of their natural order.
 */
package edu.zalmelia.util;

import edu.zalmelia.beans.DocumentBean;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class LuceneHelper {

    private Vector<DocumentBean> corpus = new Vector<DocumentBean>();
    private StandardAnalyzer analyzer = new StandardAnalyzer();
    private RAMDirectory index = new RAMDirectory();
    private HashMap<String,DocumentBean> corpusDirectory = new HashMap<String,DocumentBean>();

    public LuceneHelper(List<DocumentBean> corpusDocument) throws CorruptIndexException, LockObtainFailedException, IOException {

        IndexWriter writer = new IndexWriter(index, analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
        for(DocumentBean db : corpusDocument){
            addDoc(writer, db.toString());
            db.setScore(0.0D);
            corpus.add(db);
        }

        // Closing the writer commits the added documents, so the searcher that performQuery later
        // opens on the same directory sees the whole corpus.
        writer.optimize();
        writer.close();

        for(DocumentBean db : corpus){
            // Keys are the indexed text, lowercased and trimmed, so a stored title can find its
            // bean; beans whose text collides share one key, and the later bean wins.
            corpusDirectory.put(db.toString().toLowerCase().trim(),db);
        }
    }

    public Vector<DocumentBean> performQuery(String queryText) throws ParseException, CorruptIndexException, IOException {
        // This limit is static and process-wide; it is raised so that a long query whose terms
        // expand into many boolean clauses does not fail with a too-many-clauses error.
        BooleanQuery.setMaxClauseCount(1000000);

        Vector<DocumentBean> queryResult = new Vector<DocumentBean>();
        double results[] = new double[corpus.size()];
        for(int s = 0;s < results.length;s ++ )
            results[s] = 0.0D;

        // Escaping makes query-syntax characters in the input literal, so any text parses as plain
        // terms against the title field.
        Query q = new QueryParser(Version.LUCENE_CURRENT,  "title", analyzer).parse(QueryParser.escape(queryText));

        IndexSearcher searcher = new IndexSearcher(index,true);
        // Asking for corpus.size() hits lets every indexed document be returned.
        TopScoreDocCollector collector = TopScoreDocCollector.create(corpus.size(), true);

        searcher.search(q, collector);
        ScoreDoc[] hits = collector.topDocs().scoreDocs;

        for(int j = 0; j < hits.length; j++) {
            if(hits[j].score != 0.0F){
                int docId = hits[j].doc;
                Document d = searcher.doc(docId);

                DocumentBean db = corpusDirectory.get(d.get("title").toLowerCase().trim());
                if(db != null){
                    db.setScore((double) hits[j].score);
                    queryResult.add(db);
                }

            }


        }
        // Closing the searcher closes the index reader it opened.
        searcher.close();
        // Sorting and then reversing gives the reverse of the natural order defined by
        // DocumentBean's compareTo.
        Collections.sort(queryResult);
        Collections.reverse(queryResult);

        return queryResult;


    }
    private void addDoc(IndexWriter w, String value) throws IOException {
        Document doc = new Document();
        doc.add(new Field("title", value, Field.Store.YES, Field.Index.ANALYZED));
        w.addDocument(doc);
    }

    public Vector<DocumentBean> getCorpus(){
        return corpus;
    }
}

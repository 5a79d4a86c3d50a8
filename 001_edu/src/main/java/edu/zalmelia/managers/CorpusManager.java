/*
 * Builds an in-memory Lucene index over a list of documents as soon as it is constructed.
 * indexCorpus creates a StandardAnalyzer and a RAMDirectory, then writes one Lucene document per
 * input bean, with its terms joined by spaces into a stored, analyzed title field. It also keeps a
 * new DocumentBean with the same name and terms in corpus, in input order. Callers read the public
 * analyzer, index and corpus fields afterwards.
 */
package edu.zalmelia.managers;

import edu.zalmelia.beans.DocumentBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.LockObtainFailedException;
import org.apache.lucene.store.RAMDirectory;

/**
 * Builds Lucene index for a given corpus
 * 
 */
public class CorpusManager {

    public HashMap<String, String> methodList;
    /**
     * Lucene objects
     */
    public Analyzer analyzer;

    public RAMDirectory index;

    /**
     * Document corpus
     */
    public Vector<DocumentBean> corpus;

    public CorpusManager(List<DocumentBean> newCorpus) throws CorruptIndexException,
            LockObtainFailedException, IOException {
        // The fields are set only by this call, so a failure while writing the index escapes the
        // constructor and no manager is returned.
        indexCorpus(newCorpus);
    }

    /**
     * Sets up the document corpus.
     * 
     * @param newCorpus
     *            A list of document beans as specified in edu.zalmelia.beans
     * @throws CorruptIndexException
     * @throws LockObtainFailedException
     * @throws IOException
     */
    private void indexCorpus(List<DocumentBean> newCorpus) throws CorruptIndexException, LockObtainFailedException,
            IOException {
        analyzer = new StandardAnalyzer();
        index = new RAMDirectory();

        // The create flag true starts an empty index in the new directory, and UNLIMITED keeps
        // every token of long documents instead of truncating them.
        IndexWriter writer = new IndexWriter(index, analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
        this.corpus = new Vector<DocumentBean>();

        for (DocumentBean bdb : newCorpus) {

            String contents = "";
            // Each term is followed by a space, so the terms get and name become "get name "; the
            // trailing space produces no token during analysis.
            for (String s : bdb.getTerms()) {
                contents += s + " ";
            }
            String doc = contents;
            this.addDoc(writer, doc);

            DocumentBean d = new DocumentBean();
            d.setName(bdb.getName());
            d.setTerms(bdb.getTerms());

            corpus.add(d);
        }

        // Optimizing merges the index segments, and closing commits the writes and releases the
        // write lock so the directory can be searched afterwards.
        writer.optimize();
        writer.close();
    }

    private void addDoc(IndexWriter w, String value) throws IOException {
        Document doc = new Document();
        doc.add(new Field("title", value, Field.Store.YES, Field.Index.ANALYZED));
        w.addDocument(doc);
    }

}

/*
 * Unit tests for FormulaHelper's static corpus statistics, built on small hand-made corpora of
 * DocumentBean term vectors. Most tests use buildCorpus, three documents {one, two}, {two, three}
 * and {five, four}, and compare the result with a value worked out by hand from that layout.
 */
package edu.zalmelia.test;

import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.FormulaHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class FormulaHelperTests
{
    /**
     * With no term shared between documents, the unique-term set must contain all six terms, and
     * comparing as sets means their order is ignored.
     */
    @Test
    public void getUniqueTermsFromCorpusReturnsCorrectTermsWithUniqueInput()
    {
        //Arrange
        Vector<DocumentBean> corpus = new Vector<>();
        DocumentBean doc1 = new DocumentBean();
        Vector<String> doc1Vocab = new Vector<>();
        doc1Vocab.add("one");
        doc1Vocab.add("two");
        doc1Vocab.add("three");
        doc1.setTerms(doc1Vocab);
        DocumentBean doc2 = new DocumentBean();
        Vector<String> doc2Vocab = new Vector<>();
        doc2Vocab.add("four");
        doc2Vocab.add("five");
        doc2Vocab.add("six");
        doc2.setTerms(doc2Vocab);
        corpus.add(doc1);
        corpus.add(doc2);
        
        HashSet<String> expected = new HashSet<>();
        expected.addAll(doc1.getTerms());
        expected.addAll(doc2.getTerms());
        
        //Act
        Set<String> result = FormulaHelper.getUniqueTermsFromCorpus(corpus);
        
        //Assert
        Assert.assertEquals(expected, result);
    }
    
    /**
     * Both documents hold the same three terms, so every term occurs twice but must appear in the
     * result only once.
     */
    @Test
    public void getUniqueTermsFromCorpusReturnsCorrectTermsWithNonUniqueInput()
    {
        //Arrange
        Vector<DocumentBean> corpus = new Vector<>();
        DocumentBean doc1 = new DocumentBean();
        Vector<String> doc1Vocab = new Vector<>();
        doc1Vocab.add("one");
        doc1Vocab.add("two");
        doc1Vocab.add("three");
        doc1.setTerms(doc1Vocab);
        DocumentBean doc2 = new DocumentBean();
        // doc2 is given the very same Vector instance as doc1, not a copy.
        doc2.setTerms(doc1Vocab);
        corpus.add(doc1);
        corpus.add(doc2);
        
        HashSet<String> expected = new HashSet<>();
        expected.addAll(doc1.getTerms());
        
        //Act
        Set<String> result = FormulaHelper.getUniqueTermsFromCorpus(corpus);
        
        //Assert
        Assert.assertEquals(expected, result);
    }
    
    /**
     * "one" occurs in only one of the three documents, and the expected idf for it is ln(1.5).
     */
    @Test
    public void getIdfReturnsCorrectValue()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // The delta of Double.MIN_VALUE means the two doubles must match exactly.
        double expected = Math.log(1.5d);
        
        //Act
        double actual = FormulaHelper.getIdf("one", corpus);
        
        //Assert
        Assert.assertEquals(expected, actual, Double.MIN_VALUE);
    }
    
    /**
     * getTf takes the corpus first and the term second, the reverse of the other helpers tested
     * here.
     */
    @Test
    public void getTfReturnsCorrectValue()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // "two" occurs once in doc1 and once in doc2, giving 2.
        int expected = 2;
        
        //Act
        int actual = FormulaHelper.getTf(corpus, "two");
        
        //Assert
        Assert.assertEquals(expected, actual);
    }
    
    @Test
    public void getPtermCorpus()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // "two" occurs twice in the three-document corpus, and the expected probability is 2/3.
        double expected = 2d/3d;
        //Act
        double actual = FormulaHelper.getPtermCorpus("two", corpus);
        //Assert
        Assert.assertEquals(expected, actual, Double.MIN_VALUE);
    }
    
    @Test
    public void getIctfReturnsCorrectValue()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // The expected inverse collection term frequency for "one" is ln(1.5), the same value as
        // the idf test expects.
        double expected = Math.log(1.5d);
        //Act
        double actual = FormulaHelper.getIctf("one", corpus);
        //Assert
        Assert.assertEquals(expected, actual, Double.MIN_VALUE);
    }
    
    @Test
    public void getMaxFrequencyForATermReturnsCorrectValue()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // "one" appears once in doc1 and in no other document, so its highest per-document
        // frequency is 1.
        double expected = 1.0d;
        //Act
        double actual = FormulaHelper.getMaxFrequencyForATerm("one", corpus);
        //Assert
        Assert.assertEquals(expected, actual, Double.MIN_VALUE);
    }
    
    @Test
    public void getMinFrequencyForATermReturnsCorrectValue()
    {
        //Arrange
        Vector<DocumentBean> corpus = buildCorpus();
        // doc3 does not contain "two", so its lowest per-document frequency is 0.
        double expected = 0.0d;
        //Act
        double actual = FormulaHelper.getMinFrequencyForATerm("two", corpus);
        //Assert
        Assert.assertEquals(expected, actual, Double.MIN_VALUE);
    }
    
    /**
     * Each call returns a new corpus, so a test cannot change the data that another test sees.
     */
    private Vector<DocumentBean> buildCorpus()
    {
        Vector<DocumentBean> corpus = new Vector<DocumentBean>();
        DocumentBean doc1 = new DocumentBean();
        Vector<String> doc1Vocab = new Vector<String>();
        doc1Vocab.add("one");
        doc1Vocab.add("two");
        doc1.setTerms(doc1Vocab);
        DocumentBean doc2 = new DocumentBean();
        Vector<String> doc2Vocab = new Vector<String>();
        doc2Vocab.add("two");
        doc2Vocab.add("three");
        doc2.setTerms(doc2Vocab);
        // doc3 has no term in common with the other documents, and it is the document that makes
        // the minimum frequency of "two" zero.
        DocumentBean doc3 = new DocumentBean();
        Vector<String> doc3Vocab = new Vector<String>();
        doc3Vocab.add("five");
        doc3Vocab.add("four");
        doc3.setTerms(doc3Vocab);
        corpus.add(doc1);
        corpus.add(doc2);
        corpus.add(doc3);
        return corpus;
    }
}

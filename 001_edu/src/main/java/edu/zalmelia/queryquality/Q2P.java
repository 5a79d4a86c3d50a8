package edu.zalmelia.queryquality;

import edu.zalmelia.bean.LookupTableBean;
import edu.zalmelia.bean.MetricBase;
import edu.zalmelia.bean.QueryBean;
import edu.zalmelia.bean.QueryQualityBean;
import edu.zalmelia.beans.DocumentBean;
import edu.zalmelia.queryquality.concurrency.ParallelTableLookupHelper;
import edu.zalmelia.util.LuceneHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Class used to compute query perforance indicators for a query (string)
 * 
 *
 */
public class Q2P {

  private LookupTableBean lookupTable = new LookupTableBean();
  
  //referenced in various metrics
  public LuceneHelper lucene;
  
  //list of indicators to be computed "Q2P"
  private List<MetricBase> metrics;
  
  //hashmap to store data on all queries run through the Q2P
  //<query id, results for each metric>
  private HashMap<String, List<QueryQualityBean>> state;
  
  private boolean debug;
	
  
  /**
   * Main Q2P constructor. Accepts and processes the list of indicators to be used
   * @param corpusNames corpus names file
   * @param corpusBodies corpus bodies file
   * @param metrics list of indicators to be computed
   * @param debug whether to print timing information
   */
  public Q2P(File corpusNames, File corpusBodies, List<MetricBase> metrics, boolean debug){
    
    // Any exception is rethrown unchecked, so no object is built on a corpus that failed to load.
    try{
      
      //fill the statistical tables in memory
      lucene = new LuceneHelper(DataLoader.loadCorpusFromFiles(corpusNames, corpusBodies));
      
      // The corpus must be loaded into lucene first, because the table is filled from
      // lucene.getCorpus(). The empty table from the field initializer is passed in and the result
      // replaces it.
      lookupTable = ParallelTableLookupHelper.parallelFill(lucene.getCorpus().toArray(new DocumentBean[lucene.getCorpus().size()]), lookupTable, lucene.getCorpus());
  
      this.metrics  = metrics;
      this.state = new HashMap<String, List<QueryQualityBean>>();
      this.debug = debug;
    }catch(Exception e){
      throw new IllegalStateException(e);
    }
  }
  
  
  /**
   * Auxiliary Q2P constructor. Does not require the metrics to be predefined, they will be added in a later stage
   * @param corpusNames corpus names file
   * @param corpusBodies corpus bodies file
   * @param debug whether to print timing information
   */
  public Q2P(File corpusNames, File corpusBodies, boolean debug){
	    
	    try{
	      
	      //fill the statistical tables in memory
	      List<DocumentBean> docList = DataLoader.loadCorpusFromFiles(corpusNames, corpusBodies);
	      lucene = new LuceneHelper(docList);
	      
	      lookupTable = ParallelTableLookupHelper.parallelFill(lucene.getCorpus().toArray(new DocumentBean[lucene.getCorpus().size()]), lookupTable, lucene.getCorpus());
	  
	      // Starts empty so addMetric can be used. The first constructor instead keeps the
	      // caller's list, and addMetric adds to that list.
	      this.metrics  = new ArrayList<MetricBase>();
	      this.state = new HashMap<String, List<QueryQualityBean>>();
	      this.debug = debug;
	    }catch(Exception e){
	      throw new IllegalStateException(e);
	    }
	  }
  
  /**
   * Auxiliary Q2P constructor. Does not require the metrics to be predefined, they will be added in a later stage.
   * It is also able to write the lookup table into a file and utilize the cached table also.
   * @param corpusNames corpus names file
   * @param corpusBodies corpus bodies file
   * @param lookupTableTarget file used to write/read the lookup table
   * @param debug whether to print timing information
   */
  public Q2P(File corpusNames, File corpusBodies, File lookupTableTarget, boolean debug){
	    try{
	      //fill the statistical tables in memory
		  //only if the file does not exist yet
	      List<DocumentBean> docList = DataLoader.loadCorpusFromFiles(corpusNames, corpusBodies);
	      lucene = new LuceneHelper(docList);
	      
	      // Existence is the only check. A file left from a failed write makes readObject throw,
	      // and the constructor rethrows it.
	      if(!lookupTableTarget.exists()){
		      lookupTable = ParallelTableLookupHelper.parallelFill(lucene.getCorpus().toArray(new DocumentBean[lucene.getCorpus().size()]), lookupTable, lucene.getCorpus());
		      
		      //write it to the destination location
		      FileOutputStream fileOut = new FileOutputStream(lookupTableTarget);
		      ObjectOutputStream out = new ObjectOutputStream(fileOut);
		      out.writeObject(lookupTable);
		      out.close();
		      fileOut.close();
	      }else{
	    	  FileInputStream fileIn = new FileInputStream(lookupTableTarget);
	    	  ObjectInputStream in = new ObjectInputStream(fileIn);
		      // An existing file is always used as is, whatever corpus was loaded, so it must be
		      // deleted when the corpus files change.
		      lookupTable = (LookupTableBean) in.readObject();
		      in.close();
		      fileIn.close();
	      }
	      
	      this.metrics  = new ArrayList<MetricBase>();
	      this.state = new HashMap<String, List<QueryQualityBean>>();
	      this.debug = debug;
	    }catch(Exception e){
	      throw new IllegalStateException(e);
	    }
	  }
   
 
  
  /**
   * Add a metric to the list of indicators to be computed
   * @param met metric to be added
   */
  public void addMetric(MetricBase met){
    this.metrics.add(met);
  }
  
  
  /**
   * Run the Q2P for a query
   * @param name the name of the query (id)
   * @param content the actual query string
   * @return a list of computed indicators for the query
   * @throws Exception
   */
  public List<QueryQualityBean> runQuery(String name, String content) throws Exception{
  
    List<QueryQualityBean> results = new ArrayList<QueryQualityBean>();

    //transform the paramaters into a querybean
    QueryBean qb = new QueryBean();
    qb.setName(name); 
    // Splitting on a single space turns each extra space into an empty-string term: "a  b" gives
    // "a", "", "b". Trailing spaces are dropped by split.
    Vector<String> terms = new Vector<String>(Arrays.asList(content.split(" ")));
    qb.setTerms(terms);
    
    //compute each indicator and add the results to the list
    for (MetricBase mb : this.metrics){
      results.add(runQuery(qb, mb));
    }
    
    // A second query with the same name replaces the earlier results.
    this.state.put(name, results);
    
    return results;
    
  }
  
 
  
  /**
   * Run the Q2P for a query. This runQuery does not require a name for the query.
   * The name is automatically generated and set.
   * @param content actual query string
   * @return a list of computed indicators for the query
   * @throws Exception
   */
  public List<QueryQualityBean> runQuery(String content) throws Exception{

	    // Two calls within the same millisecond get the same name, so the later results replace
	    // the earlier ones in state.
	    return this.runQuery(Long.toString(System.currentTimeMillis()), content);
	    
	  }
  
  /**
   * computes a given indicator for a query, updates the min and max values of the metric and 
   * also returns a normalized score for the indicator
   * @param qb query to be run
   * @param mb indicator to be computed
   * @return quality bean containing the calculated score and normalized score
   * @throws Exception
   */
  private QueryQualityBean runQuery(QueryBean qb, MetricBase mb) throws Exception{
    
    //prepare the bean to be returned
    QueryQualityBean qqb = new QueryQualityBean();
    qqb.setQuery(qb.getName());
    qqb.setMetric(mb.getName());
    
    //run the query and time it
    long currentTime = System.currentTimeMillis();
    Double score = mb.getScore(qb, this.lucene, this.lookupTable);
    
    // The timing covers only getScore.
    if(this.debug)System.out.println("Added "+mb.getName()+" in "+(System.currentTimeMillis() - currentTime)+"ms");
    qqb.setScore(score);
    
    //update the min and max values for the metric
    mb.updateMinMax(score);
    
    //also compute normalized score
    if (mb.normalized)
    	qqb.setNormScore(score, mb.minimumValue, mb.maximumValue);
    
    return qqb;
    
  }
}

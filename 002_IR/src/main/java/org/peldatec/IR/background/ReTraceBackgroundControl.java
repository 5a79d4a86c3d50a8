package org.peldatec.IR.background;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.peldatec.IR.common.Link;
import org.peldatec.IR.common.Result;
import org.peldatec.IR.common.RetrievalResult;
import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.BasicWeigher;
import org.peldatec.IR.documentSpace.weigher.BinaryWeigher;
import org.peldatec.IR.documentSpace.weigher.IWeigherSparseMatrix;
import org.peldatec.IR.documentSpace.weigher.LogEntropyWeigher;
import org.peldatec.IR.documentSpace.weigher.LogTfIdfWeigher;
import org.peldatec.IR.documentSpace.weigher.NormalisedTfIdfWeigher;
import org.peldatec.IR.documentSpace.weigher.TfIdfWeigher;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.LSI.LatentSemanticIndexing;
import org.peldatec.IR.model.LSI.SSVD.exception.InvalidSubspaceDimensionException;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorFeedbackPerformer.StandardRochioVectorFeedbackPerformer;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;
import org.peldatec.IR.rankedList.cutter.ConstantCutter;
import org.peldatec.IR.rankedList.cutter.FixedPointCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;
import org.peldatec.IR.rankedList.cutter.VariableCutter;

/**
 * The Class ReTraceBackgroundControl performs technique executions.
 * 
 */
public class ReTraceBackgroundControl
{
  /** The working folder. */
  private String                                          workingFolder;

  /** The corpus folder. */
  private String                                          corpusFolder;

  /** The term by document matrix. */
  private ITermByDocumentMatrix<String, String>           termByDocumentMatrix;

  /** The experiment settings. */
  private ExperimentSettings                              experimentSettings;

  /** The total false positives. */
  private int                                             totalFalsePositives;

  /** The set of analysed links. */
  private Set<Link<String>>                               analysedLinks;

  /**
   * Instantiates a new background control.
   * 
   * @param pWorkingFolder
   *          the working folder
   */
  public ReTraceBackgroundControl(String pWorkingFolder)
  {
    workingFolder = pWorkingFolder;
  }

  /**
   * A setter for the experimentSettings property.
   * 
   * @param pExperimentSettings
   *          the new experimentSettings property value
   */
  public void setExperimentSettings(ExperimentSettings pExperimentSettings)
  {
    experimentSettings = pExperimentSettings;
  }

  /**
   * Load corpus.
   * 
   * @param pCorpusFolder
   *          the corpus folder
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   * @throws ClassNotFoundException
   *           the class not found exception
   */
  public void loadCorpus(String pCorpusFolder) throws IOException, ClassNotFoundException
  {
    termByDocumentMatrix = new BasicTermByDocumentMatrix<String, String>(pCorpusFolder);
    termByDocumentMatrix.load();
    corpusFolder = pCorpusFolder;
  }

  /**
   * Execute queries and return a list of results.
   * 
   * @return the list of results
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   * @throws InvalidSubspaceDimensionException
   *           the invalid subspace dimension exception
   * @throws InvalidQueryException
   *           the invalid query exception
   */
  @SuppressWarnings("unchecked")
  public List<Result> executeQueries() throws IOException, InvalidSubspaceDimensionException,
      InvalidQueryException
  {
    // The file name is the folder string plus the epoch milliseconds with no separator added, so
    // workingFolder should end with one. The file is closed only on the normal return path.
    PrintWriter statisticsFile = new PrintWriter(new BufferedWriter(new FileWriter(workingFolder
        + new Date().getTime() + ".stat")));

    List<Result> tracingResults = new LinkedList<Result>();
    totalFalsePositives = 0;
    List<RetrievalResult<String>> retrievalResults = new LinkedList<RetrievalResult<String>>();
    IIRModel<String, String> irModel = null;

    // IRMethod LSI selects latent semantic indexing; any other value selects the vector space model.
    if (experimentSettings.IRMethod == ExperimentSettings.LSI)
    {
      boolean forceRebuilding = false;
      if (experimentSettings.LSIFeedbackStrategy == LatentSemanticIndexing.APPLY_FEEDBACKS_THEN_REDUCE)
        forceRebuilding = true;

      // delete the existing decomposed matrix to start a new one
      File decompositionFile = new File(corpusFolder + File.separator + LatentSemanticIndexing.DECOMPOSITION_FILE_NAME);
      // An existing decomposition is removed so the model builds one for the current corpus and
      // dimension. A missing file is not an error.
      decompositionFile.delete();

      irModel =
          new LatentSemanticIndexing<String, String>(
                                             termByDocumentMatrix,
                                             corpusFolder,
                                             experimentSettings.subspaceDimension,
                                             experimentSettings.feedbackStrategy,
                                             forceRebuilding);
    }
    else
    {
      irModel = new VectorSpaceModel<String, String>(termByDocumentMatrix);
    }

    // set weighing strategy according to user settings
    IWeigherSparseMatrix weigherSparseMatrix = null;
    // TERM_FREQUENCY and any unlisted value fall back to BasicWeigher.
    switch (experimentSettings.weighingStrategy)
    {
      case ExperimentSettings.BINARY:
        weigherSparseMatrix = new BinaryWeigher();
        break;
      case ExperimentSettings.LOG_ENTROPY:
        weigherSparseMatrix = new LogEntropyWeigher();
        break;
      case ExperimentSettings.LOG_TF_IDF:
        weigherSparseMatrix = new LogTfIdfWeigher();
        break;
      case ExperimentSettings.NORMALISED_TF_IDF:
        weigherSparseMatrix = new NormalisedTfIdfWeigher();
        break;
      case ExperimentSettings.TF_IDF:
        weigherSparseMatrix = new TfIdfWeigher();
        break;
      default:
        weigherSparseMatrix = new BasicWeigher();
    }
    termByDocumentMatrix.setWeigher(weigherSparseMatrix);

    // set cutting strategy according to user settings
    ICutter rankedListCutter = null;
    // Only the three cutting codes set a cutter; any other value hands null to the model.
    switch (experimentSettings.cuttingStrategy)
    {
      case ExperimentSettings.CONSTANT_THRESHOLD:
        rankedListCutter = new ConstantCutter();
        break;
      case ExperimentSettings.CUT_POINT:
        rankedListCutter = new FixedPointCutter();
        break;
      case ExperimentSettings.VARIABLE_THRESHOLD:
        rankedListCutter = new VariableCutter();
        break;
    }
    irModel.setRankedListCutter(rankedListCutter);

    if (experimentSettings.feedbackStrategy == ExperimentSettings.STANDARD_ROCHIO)
    {
      irModel.setFeedbacksPerformer(new StandardRochioVectorFeedbackPerformer<String, String>(
                                                                                      experimentSettings.queryWeight,
                                                                                      experimentSettings.positiveFeedbackWeight,
                                                                                      experimentSettings.negativeFeedbackWeight));
    }

    TracingStatistic<String, Link<String>> tracingStatistic =
        loadQueries(experimentSettings.queryFileName);
    // Explicit collection requests between memory-heavy steps; they do not affect the results.
    System.gc();
    Set<String> targets = loadTargets(experimentSettings.targetFileName);
    System.gc();

    // The full list is ranked once with threshold -1. With NO_FEEDBACKS, each iteration
    // only cuts this list.
    IRankedList originalRankedList = irModel.getRankedList(tracingStatistic.getQueries(),
                                                           targets, -1d);

    System.gc();
    // Every query starts with an empty Feedbacks entry, so the feedback model ranks all queries
    // even before any feedback is given.
    Map<String, Feedbacks<String>> userFeedbacks = new TreeMap<String, Feedbacks<String>>();
    int queryNumber = tracingStatistic.getQueries().size();
    for (int i = 0; i < queryNumber; i++)
    {
      userFeedbacks.put(tracingStatistic.getQueries().get(i), new Feedbacks<String>());
    }
    // The set of links alread analysed by the user.
    analysedLinks = new TreeSet<Link<String>>();

    double threshold = experimentSettings.startThreshold;

    int retrievedCorrect = 0;
    int iterationNumber = 1;

    // When threshold is less than -1 the whole ranked list is cut so it is
    // impossible to find any correct links.

    while (true)
    {

      // force the threshold to double with specific number of fraction digits
      if (experimentSettings.stepBy < 1)
      {
        DecimalFormat numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        // DecimalFormat follows the default locale and may print "0,60" rather than "0.60", so the
        // comma is swapped before parsing. Repeated steps such as 0.7 - 0.1 give
        // 0.6000000000000001; rounding to two digits brings this back to 0.6.
        String formattedThreshold = numberFormat.format(threshold).replace(",", ".");
        threshold = Double.valueOf(formattedThreshold).doubleValue();
      }
      Date startProcess = new Date();
      IRankedList rankedList = null;
      // cut the ranked list at the threshold provided
      if (experimentSettings.feedbackStrategy == ExperimentSettings.NO_FEEDBACKS)
      {
        rankedList = originalRankedList.cut(threshold);
      }
      else
      {
        rankedList = irModel.getRankedList(userFeedbacks, targets, threshold);
      }
      System.gc();
      Date stopProcess = new Date();
      // Time for producing the cut list, in milliseconds.
      statisticsFile.println("Threshold = " + threshold + " - Time = "
          + (stopProcess.getTime() - startProcess.getTime()));

      RetrievalResult<String> retrievalResult = null;
      // ALL allows feedback on every iteration.
      boolean considerFeebacks =
          experimentSettings.maxIterationFeedbackNumber == ExperimentSettings.ALL
              || iterationNumber <= experimentSettings.maxIterationFeedbackNumber;
      // ALL never matches the analysed counter, so it means no limit per iteration. With
      // CUT_POINT and an action, stepBy is truncated to a link count, e.g. 5.0
      // gives 5 links.
      int linkToAnalise = ExperimentSettings.ALL;
      if (experimentSettings.cuttingStrategy == ExperimentSettings.CUT_POINT
          && experimentSettings.action != ExperimentSettings.NO_ACTION)
        linkToAnalise = (int) experimentSettings.stepBy;
      // With NO_ACTION every cut is judged from scratch, so the count restarts. Other actions skip
      // links already analysed and keep adding to the total.
      if (experimentSettings.action == ExperimentSettings.NO_ACTION)
        retrievedCorrect = 0;

      // calculate the results after cutting the list
      retrievalResult =
          calculateResults(rankedList,
                           tracingStatistic.getCorrectLinks(),
                           threshold,
                           experimentSettings.action,
                           linkToAnalise,
                           retrievedCorrect,
                           considerFeebacks,
                           experimentSettings.maxFeedbackNumber,
                           tracingResults);

      if (experimentSettings.feedbackStrategy != ExperimentSettings.NO_FEEDBACKS)
      {
        Map<String, Feedbacks<String>> newUserFeedbacks = retrievalResult.getFeedbacks();

        Iterator<String> newUserFeedbacksIterator = newUserFeedbacks.keySet().iterator();
        while (newUserFeedbacksIterator.hasNext())
        {
          String query = newUserFeedbacksIterator.next();
          Feedbacks<String> queryFeedbacks = userFeedbacks.get(query);
          Feedbacks<String> newQueryFeedbacks = newUserFeedbacks.get(query);
          // A query first seen in this iteration takes the new object as is. Otherwise the new
          // correct and false-positive documents are added to the existing ones.
          if (queryFeedbacks == null)
          {
            queryFeedbacks = newQueryFeedbacks;
          }
          else
          {
            queryFeedbacks.getCorrectDocuments().addAll(newQueryFeedbacks.getCorrectDocuments());
            queryFeedbacks.getFalsePositiveDocuments().addAll(
                                                              newQueryFeedbacks.getFalsePositiveDocuments());
          }

          userFeedbacks.put(query, queryFeedbacks);
        }

      }
      retrievalResults.add(retrievalResult);

      if (experimentSettings.feedbackStrategy == ExperimentSettings.STANDARD_ROCHIO)
        threshold += experimentSettings.stepBy;
      else
        // decrement the threshold
        threshold -= experimentSettings.stepBy;

      // With NO_ACTION this equals only the current iteration's count, because it was reset above.
      retrievedCorrect += retrievalResult.getCorrectLinks();

      // break when all correct links are retrieved, or when the threshold cannot bring new links:
      // it stays put, or it grows and there is no link left to show (with NO_ACTION this
      // iteration examined the whole list, otherwise every link has been examined)
      if (retrievedCorrect == tracingStatistic.getCorrectLinks().size() || threshold < -1
          || experimentSettings.stepBy == 0
          || (experimentSettings.feedbackStrategy == ExperimentSettings.STANDARD_ROCHIO
              && (experimentSettings.action == ExperimentSettings.NO_ACTION
              ? rankedList.size() : analysedLinks.size()) >= originalRankedList.size()))
      {
        statisticsFile.close();
        return tracingResults;
      }
      System.gc();

      iterationNumber++;
    }

  }

  /**
   * Load correct links and queries.
   * 
   * @param pQueryFileName
   *          the query file name
   * @return the tracing statistic
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   */
  private TracingStatistic<String, Link<String>> loadQueries(String pQueryFileName)
      throws IOException
  {
    TracingStatistic<String, Link<String>> tracingStatistic =
        new TracingStatistic<String, Link<String>>();
    BufferedReader linksFile = new BufferedReader(new FileReader(pQueryFileName));
    List<Link<String>> correctLinks = new ArrayList<Link<String>>();
    List<String> queries = new ArrayList<String>();
    String inputFileLine;
    while ((inputFileLine = linksFile.readLine()) != null)
    {
      // Each line reads "source:target1 target2". A line with no colon, or nothing after it, still
      // adds the query, but with no correct links.
      String[] record = inputFileLine.split(":");
      String source = record[0];
      if (record.length != 1)
      {
        record = record[1].split(" ");

        for (int i = 0; i < record.length; i++)
        {
          Link<String> link = new Link<String>();
          link.setSource(source);
          link.setTarget(record[i]);
          // Repeated pairs are stored once, relying on Link equality. Queries are kept in file
          // order and are not deduplicated.
          if (!correctLinks.contains(link))
            correctLinks.add(link);
        }
      }
      queries.add(source);
    }
    linksFile.close();
    tracingStatistic.setCorrectLinks(correctLinks);
    tracingStatistic.setQueries(queries);
    return tracingStatistic;
  }

  /**
   * One target per line. If the file cannot be read, the error is printed and an empty set is
   * returned instead of failing.
   */
  private Set<String> loadTargets(String pTargetFileName)
  {
    Set<String> targets = new HashSet<String>();
    try
    {
      BufferedReader linksFile = new BufferedReader(new FileReader(pTargetFileName));
      String inputFileLine;
      while ((inputFileLine = linksFile.readLine()) != null)
        targets.add(inputFileLine);
      linksFile.close();
    }
    catch (IOException ioException)
    {
      targets = new HashSet<String>();
      ioException.printStackTrace();
    }
    return targets;
  }

  /**
   * Calculate precision and recall.
   * 
   * @param pRankedList
   *          the ranked list
   * @param pCorrectLinks
   *          the correct links
   * @param pThreshold
   *          the threshold
   * @param pAction
   *          the action
   * @param pLinkToAnalyse
   *          the link to analyse
   * @param pPartialCorrect
   *          the partial correct
   * @param pProvideFeedback
   *          the provide feedback
   * @param pTracingResults
   *          the tracing results
   * @return the retrieval result
   */
  private RetrievalResult<String> calculateResults(IRankedList pRankedList,
                                                   List<Link<String>> pCorrectLinks,
                                                   double pThreshold, int pAction,
                                                   int pLinkToAnalyse, int pPartialCorrect,
                                                   boolean pProvideFeedback,
                                                   int pMaxFeedbackNumber,
                                                   List<Result> pTracingResults)
  {
    Map<String, Feedbacks<String>> userFeedbacks = new HashMap<String, Feedbacks<String>>();
    int totalCorrects = pCorrectLinks.size();
    int correctLinks = 0;
    int falsePositives = 0;
    // Counts from 1 the links considered in this call; skipped links are not counted.
    int analysed = 1;

    Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
    while (rankedListIterator.hasNext())
    {
      RankedListElement<String> rankedListElement = rankedListIterator.next();
      Feedbacks<String> feedbacks = userFeedbacks.get(rankedListElement.getSource());
      if (feedbacks == null)
        feedbacks = new Feedbacks<String>();
      Link<String> link = new Link<String>();
      link.setSource(rankedListElement.getSource());
      link.setTarget(rankedListElement.getTarget());
      // Feedback is recorded only for the first pMaxFeedbackNumber links considered in this call;
      // ALL removes the limit.
      boolean provideFeedback =
          pProvideFeedback && (pMaxFeedbackNumber == ExperimentSettings.ALL || analysed <= pMaxFeedbackNumber);

      // Links judged in earlier iterations are skipped, and they do not advance the analysed
      // counter.
      if (pAction != ExperimentSettings.NO_ACTION && analysedLinks.contains(link))
        continue;

      if (pCorrectLinks.contains(link))
      {
        correctLinks++;
        pPartialCorrect++;
        if (provideFeedback)
          feedbacks.getCorrectDocuments().add(rankedListElement.getTarget());
        analysedLinks.add(link);
        Result newResult = new Result();
        newResult.setCorrectLinks(correctLinks);
        // Each correct hit stores this call's correct count next to the false-positive total
        // across all calls, which gives one point of the tracing curve.
        newResult.setFalsePositives(totalFalsePositives);
        pTracingResults.add(newResult);
      }
      else
      {
        falsePositives++;
        totalFalsePositives++;
        if (provideFeedback)
          feedbacks.getFalsePositiveDocuments().add(rankedListElement.getTarget());
        analysedLinks.add(link);
      }
      userFeedbacks.put(rankedListElement.getSource(), feedbacks);
      // Stops after pLinkToAnalyse links, or as soon as the running correct total across
      // iterations reaches all correct links.
      if (analysed == pLinkToAnalyse || pPartialCorrect == totalCorrects)
        break;
      analysed++;
    }

    RetrievalResult<String> retrievalResult = new RetrievalResult<String>();
    retrievalResult.setCorrectLinks(correctLinks);
    retrievalResult.setFalsePositives(falsePositives);

    // For example, 3 correct and 1 false positive give precision 0.75; with 10 correct links
    // overall, recall is 0.3. Both use only this call's counts and are 0 when the denominator is
    // 0.
    double precision =
        correctLinks + falsePositives != 0 ? correctLinks / ((double) correctLinks + falsePositives)
            : 0;
    retrievalResult.setPrecision(precision);

    retrievalResult.setRankedList(pRankedList);

    double recall = totalCorrects != 0 ? correctLinks / ((double) totalCorrects) : 0;
    retrievalResult.setRecall(recall);

    retrievalResult.setThreshold(pThreshold);
    retrievalResult.setFeedbacks(userFeedbacks);

    return retrievalResult;
  }

  /**
   * The Class TracingStatistic.
   * 
   * @param <DocumentType>
   *          the generic type
   * @param <LinkType>
   *          the generic type
   */
  private class TracingStatistic<DocumentType, LinkType>
  {
    /**
     * Correct links hold unique source-target pairs taken from the query file.
     */
    private List<LinkType>     correctLinks;
    private List<DocumentType> queries;

    /**
     * A getter for the correctLinks property.
     * 
     * @return the correctLinks property value
     */
    public List<LinkType> getCorrectLinks()
    {
      return correctLinks;
    }

    /**
     * A getter for the queries property.
     * 
     * @return the queries property value
     */
    public List<DocumentType> getQueries()
    {
      return queries;
    }

    /**
     * A setter for the correctLinks property.
     * 
     * @param pCorrectLinks
     *          the new correctLinks property value
     */
    public void setCorrectLinks(List<LinkType> pCorrectLinks)
    {
      correctLinks = pCorrectLinks;
    }

    /**
     * A setter for the queries property.
     * 
     * @param pQueries
     *          the new queries property value
     */
    public void setQueries(List<DocumentType> pQueries)
    {
      queries = pQueries;
    }

  }
}

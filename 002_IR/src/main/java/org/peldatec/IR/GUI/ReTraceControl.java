package org.peldatec.IR.GUI;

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

import javax.swing.JOptionPane;

import org.peldatec.IR.common.FineGrainedResult;
import org.peldatec.IR.common.Link;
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
import org.peldatec.IR.parser.GenericLexProcessing;
import org.peldatec.IR.parser.ILexProcessing;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;
import org.peldatec.IR.rankedList.cutter.ConstantCutter;
import org.peldatec.IR.rankedList.cutter.FixedPointCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;
import org.peldatec.IR.rankedList.cutter.VariableCutter;

/**
 * Controller of the view. Contains all the business logic used by the viewer.
 */
public class ReTraceControl {

  /**
   * Running count of false positives across every threshold step of one executeQueries call. It is
   * reset at the start of each call and copied into every fine grained result, so the precision
   * stored there is cumulative.
   */
  private int totalFalsePositives = 0;

  /**
   * Holds what loadQueries reads: the queries in file order and the distinct correct links between
   * them and the targets.
   */
  private class TracingStatistic<DocumentType, LinkType> {

    private List<LinkType> correctLinks;
    private List<DocumentType> queries;

    public List<LinkType> getCorrectLinks() {
      return correctLinks;
    }

    public List<DocumentType> getQueries() {
      return queries;
    }

    public void setCorrectLinks(List<LinkType> pCorrectLinks) {
      correctLinks = pCorrectLinks;
    }

    public void setQueries(List<DocumentType> pQueries) {
      queries = pQueries;
    }
  }

  /**
   * Means "no limit" for feedback iterations, feedbacks per iteration and links to analyse.
   */
  private static final int ALL = -1;

  public static final int BINARY = 0;
  public static final int LOG_ENTROPY = 1;
  public static final int LOG_TF_IDF = 2;
  public static final int NORMALISED_TF_IDF = 3;
  public static final int TERM_FREQUENCY = 4;
  public static final int TF_IDF = 5;

  public static final int CONSTANT_THRESHOLD = 0;
  public static final int CUT_POINT = 1;
  public static final int VARIABLE_THRESHOLD = 2;

  public static final int NO_ACTION = 0;
  public static final int TRACE_AND_DISCARD_ALL = 1;

  /**
   * The pIRMethod codes are LSI and VSM. The code values overlap with other groups (LSI and
   * NO_FEEDBACKS are both 0), so a code only means something alongside the parameter it is passed
   * in.
   */
  public static final int LSI = 0;
  public static final int NO_FEEDBACKS = 0;
  public static final int STANDARD_ROCHIO = 1;

  public static final String CORPUS_STATISTICS_FILE_NAME = "corpus.sta";
  public static final String QUERY_STATISTICS_FILE_NAME = "query.sta";
  public static final int VSM = 1;
  

  private String corpusFolder;
  private ITermByDocumentMatrix<String, String> termByDocumentMatrix;
  private Set<Link<String>> analysedLinks;

  /**
   * Creates a new corpus.
   * 
   * @param pCorpusFolder the name of the folder that will contain the corpus.
   * @param pSourceFolder the folder containing the documents to index.
   * @param pStopWordListFileName the name of the list of stop words.
   * @throws IOException in case of file not available.
   */
  public void createCorpus(String pCorpusFolder, String pSourceFolder, String pStopWordListFileName) throws IOException {
    // Recorded first so the statistics file below is written into the new corpus folder.
    corpusFolder = pCorpusFolder;

    // Initializes the term document matrix
    termByDocumentMatrix = new BasicTermByDocumentMatrix<String, String>(pCorpusFolder);

    // Creates the lex processing, using the stop word list when one is given
    ILexProcessing lexProcessing = new GenericLexProcessing();
    if (pStopWordListFileName != null && pStopWordListFileName.length() != 0) {
      lexProcessing = new GenericLexProcessing(pStopWordListFileName);
    }

    // Gets all the documents to index
    File sourceFolder = new File(pSourceFolder);
    File[] documents = sourceFolder.listFiles();
    Date start = new Date();
    // listFiles returns null when the path is not a readable directory. In that case nothing is
    // indexed, but an empty index and its statistics are still saved.
    if (documents != null && documents.length != 0) {
      // Loops through all the documents to index
      for (int i = 0; i < documents.length; i++) {
        System.out.println(documents[i].getName() + "   " + documents[i].getName().lastIndexOf('.'));
        int indexPoint = documents[i].getName().lastIndexOf('.');
        // Only names whose extension is "txt" are indexed, and names starting with a dot are
        // skipped. The progress counter counts every listed file, so it skips numbers when other
        // files are present.
        if (indexPoint != 0 && documents[i].getName().substring(indexPoint + 1, documents[i].getName().length()).equals("txt")) {
          Map<String, Integer> terms = lexProcessing.analize(documents[i].getAbsolutePath());
          termByDocumentMatrix.addDocument(documents[i].getName(), terms);
          System.out.println("Indexing document " + (i + 1) + " / " + documents.length);
        }
      }
    }

    Date end = new Date();

    // Persist the index
    termByDocumentMatrix.save();

    // Saves the statistics file
    PrintWriter statisticsFile = new PrintWriter(new BufferedWriter(new FileWriter(corpusFolder + "/" + CORPUS_STATISTICS_FILE_NAME)));

    // Covers lexical analysis and indexing only, not the save.
    long processingTime = end.getTime() - start.getTime();
    statisticsFile.println("TERMS\t\t= " + termByDocumentMatrix.getTermCount());
    statisticsFile.println("DOCUMENTS\t= " + termByDocumentMatrix.getDocumentCount());
    statisticsFile.println("NON ZERO VALUE\t= " + termByDocumentMatrix.getWeightedMatrix().getNotNullValues().length);
    statisticsFile.println("PROCESSING TIME\t= " + processingTime);

    statisticsFile.close();
  }

  /**
   * Executes the queries.
   * 
   * @param pIRMethod the IR method to use (LSI or VSM)
   * @param pWeigher the weigher to use
   * @param pThreshold the cutting threshold to use
   * @param pFeedbacks if feedbacks must be considered
   * @param pAction the action to perform
   * @param pQueryFileName the name of the file with the query to process
   * @param pTargetFileName the name of the file with the targets
   * @return the fine grained results collected for each correct link found
   * @throws IOException if some file are not available
   * @throws InvalidSubspaceDimensionException if the used subspace dimension is not valid
   * @throws InvalidQueryException if the query out of the dictionary of the term document matrix
   */
  public List<FineGrainedResult> executeQueries(int pIRMethod, int pWeigher, int pThreshold, int pFeedbacks,
      int pAction, String pQueryFileName, String pTargetFileName) throws IOException,
      InvalidSubspaceDimensionException, InvalidQueryException {

    // Both files are truncated here, before any dialog, so a cancelled run still empties
    // query.sta.
    PrintWriter statisticsFile = new PrintWriter(new BufferedWriter(new FileWriter(corpusFolder + "/" + QUERY_STATISTICS_FILE_NAME)));
    PrintWriter tracingStatistics = new PrintWriter(new BufferedWriter(new FileWriter(corpusFolder + "/res.txt")));
    
    // Reset so that false positives do not carry over between calls on the same controller.
    totalFalsePositives = 0;

    List<RetrievalResult> results = new LinkedList<RetrievalResult>();
    List<FineGrainedResult> fineGrainedResults = new LinkedList<FineGrainedResult>();

    // Loads the Information retrieval model
    IIRModel<String, String> irModel = null;
    if (pIRMethod == LSI) {
      // Asks for the subspace dimension

      Object objSubspaceDimension = JOptionPane.showInputDialog(null, "Choose the subspace dimension",
          "Subspace dimension", JOptionPane.QUESTION_MESSAGE);

      // Cancelling any dialog returns the result list, still empty, without running queries.
      if (objSubspaceDimension == null) {
        return fineGrainedResults;
      }

      int subspaceDimension = objSubspaceDimension == null ? 100 : Integer.parseInt((String) objSubspaceDimension);

      // Asks for the feedback strategy
      int feedbackStrategy = LatentSemanticIndexing.REDUCE_THEN_APPLY_FEEDBACKS;
      boolean forceRebuilding = false;
      // Only "Apply feedbacks then reduce" selects APPLY_FEEDBACKS_THEN_REDUCE and forces the
      // decomposition to be rebuilt. Otherwise REDUCE_THEN_APPLY_FEEDBACKS is kept, including when
      // no feedback is used.
      if (pFeedbacks == STANDARD_ROCHIO) {
        Object[] possibleValues = { "Apply feedbacks then reduce", "Reduce then apply feedbacks" };
        String strFeedbackStrategy = (String) JOptionPane.showInputDialog(null,
            "Choose a strategy for feedback", "Feedback strategy", JOptionPane.QUESTION_MESSAGE, null,
            possibleValues, possibleValues[1]);

        if (strFeedbackStrategy == null) {
          return fineGrainedResults;
        }

        if (strFeedbackStrategy.equals(possibleValues[0])) {
          feedbackStrategy = LatentSemanticIndexing.APPLY_FEEDBACKS_THEN_REDUCE;
          forceRebuilding = true;
        }
      }

      // Initializes the IRModel
      File decompositionFile = new File(corpusFolder + File.separator + LatentSemanticIndexing.DECOMPOSITION_FILE_NAME);
      decompositionFile.delete();
      irModel = new LatentSemanticIndexing<String, String>(termByDocumentMatrix, corpusFolder, subspaceDimension,
          feedbackStrategy, forceRebuilding);
    } else if (pIRMethod == VSM) {
      // Initializes the IRModel
      irModel = new VectorSpaceModel<String, String>(termByDocumentMatrix);
    }

    // Initializes the weigher
    IWeigherSparseMatrix weigherSparseMatrix = null;
    // Codes not listed here, TERM_FREQUENCY included, fall back to BasicWeigher. The weigher must
    // be set on the matrix before any ranked list is computed.
    switch (pWeigher) {
      case BINARY :
        weigherSparseMatrix = new BinaryWeigher();
        break;
      case LOG_ENTROPY :
        weigherSparseMatrix = new LogEntropyWeigher();
        break;
      case LOG_TF_IDF :
        weigherSparseMatrix = new LogTfIdfWeigher();
        break;
      case NORMALISED_TF_IDF :
        weigherSparseMatrix = new NormalisedTfIdfWeigher();
        break;
      case TF_IDF :
        weigherSparseMatrix = new TfIdfWeigher();
        break;
      default :
        weigherSparseMatrix = new BasicWeigher();
        break;
    }
    termByDocumentMatrix.setWeigher(weigherSparseMatrix);

    // Sets the ranked list cutter to use

    ICutter rankedListCutter = null;
    // An unknown code leaves the cutter null, and it is passed to the model as is.
    switch (pThreshold) {
      case CONSTANT_THRESHOLD :
        rankedListCutter = new ConstantCutter();
        break;
      case VARIABLE_THRESHOLD :
        rankedListCutter = new VariableCutter();
        break;
      case CUT_POINT :
        rankedListCutter = new FixedPointCutter();
        break;
      default :
        break;
    }
    irModel.setRankedListCutter(rankedListCutter);

    // Asks for the used threshold

    double startThreshold, stepBy;

    // For a cut point the entered value is also the step. For example, 10 examines ranks 10, 20,
    // 30 and so on, and the threshold grows instead of shrinking.
    if (pThreshold == CUT_POINT) {
      Object objStartThreshold = JOptionPane.showInputDialog(null, "Choose the cut point", "Cut point",
          JOptionPane.QUESTION_MESSAGE);

      if (objStartThreshold == null) {
        return fineGrainedResults;
      }

      startThreshold = Double.parseDouble((String) objStartThreshold);
      stepBy = startThreshold;
    } else {
      Object objStartThreshold = JOptionPane.showInputDialog(null, "Choose the start threshold",
          "Start threshold", JOptionPane.QUESTION_MESSAGE);

      if (objStartThreshold == null) {
        return fineGrainedResults;
      }

      startThreshold = Double.parseDouble((String) objStartThreshold);

      Object objStepBy = JOptionPane.showInputDialog(null, "Choose the step", "Step by",
          JOptionPane.QUESTION_MESSAGE);

      if (objStepBy == null) {
        return fineGrainedResults;
      }

      stepBy = Double.parseDouble((String) objStepBy);
    }

    // Asks for feedback parameters

    int maxIterationFeedbackNumber = 0;
    int maxFeedbackNumber = 0;
    if (pFeedbacks == STANDARD_ROCHIO) {
      // The choices are Double objects, which is what makes the casts below valid. The default is
      // index 12 (1.0) for the query and index 6 (0.5) for both kinds of feedback.
      Object[] possibleValues = { 0.0, 0.05, 0.1, 0.15, 0.2, 0.25, 0.5, 0.75, 0.8, 0.85, 0.9, 0.95, 1.0 };

      // Asks for the original query weight
      Object objQueryWeight = JOptionPane.showInputDialog(null, "Choose a weight for the original query",
          "Original query weight", JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[12]);

      if (objQueryWeight == null) {
        return fineGrainedResults;
      }

      // Asks for the positive feedback weight

      Object objPositiveFeedbackWeight = JOptionPane.showInputDialog(null,
          "Choose a weight for the positive feedbacks", "Positive feedback weight",
          JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[6]);

      if (objPositiveFeedbackWeight == null) {
        return fineGrainedResults;
      }

      // Asks for the negative feedback weight

      Object objNegativeFeedbackWeight = JOptionPane.showInputDialog(null,
          "Choose a weight for the negative feedbacks", "Negative feedback weight",
          JOptionPane.QUESTION_MESSAGE, null, possibleValues, possibleValues[6]);

      if (objNegativeFeedbackWeight == null) {
        return fineGrainedResults;
      }

      double queryWeight = objQueryWeight == null ? 1.0 : (Double) objQueryWeight;
      double positiveFeedbackWeight = objPositiveFeedbackWeight == null ? 1.0
          : (Double) objPositiveFeedbackWeight;
      double negativeFeedbackWeight = objNegativeFeedbackWeight == null ? 1.0
          : (Double) objNegativeFeedbackWeight;

      irModel.setFeedbacksPerformer(new StandardRochioVectorFeedbackPerformer<String, String>(
          queryWeight, positiveFeedbackWeight, negativeFeedbackWeight));

      // Asks for the number of feedback iterations

      Object objIterationNumber = JOptionPane.showInputDialog(null,
          "Choose the number of iterations to provide feedbacks", "Iteration number",
          JOptionPane.QUESTION_MESSAGE);

      // Cancelling the iteration or count dialogs means no limit (ALL), instead of aborting the
      // run.
      maxIterationFeedbackNumber = objIterationNumber == null ? ALL : Integer
          .parseInt((String) objIterationNumber);

      // Asks for the number of feedback at each iteration

      Object objFeedbackNumber = JOptionPane.showInputDialog(null,
          "Choose the number of feedbacks to provide at each iteration", "Iteration number",
          JOptionPane.QUESTION_MESSAGE);

      maxFeedbackNumber = objFeedbackNumber == null ? ALL : Integer
          .parseInt((String) objFeedbackNumber);
    }

    // Loads the queries
    TracingStatistic<String, Link<String>> tracingStatistic = loadQueries(pQueryFileName);

    // Collects garbage
    System.gc();

    // Loads the targets
    Set<String> targets = loadTargets(pTargetFileName);
    // Collects garbage
    System.gc();

    // Gets the original ranked list
    IRankedList originalRankedList = irModel.getRankedList(tracingStatistic.getQueries(), targets,
        -1.0);

    // Collects garbage
    System.gc();

    // Initializes feedbacks
    Map<String, Feedbacks<String>> userFeedbacks = new TreeMap<String, Feedbacks<String>>();
    // Every query starts with an empty Feedbacks entry, so the feedback-based ranked list covers
    // all queries from the first step.
    int queryNumber = tracingStatistic.getQueries().size();
    for (int i = 0; i < queryNumber; i++) {
      userFeedbacks.put(tracingStatistic.getQueries().get(i), new Feedbacks<String>());
    }

    // Calculates the ranked list of documents for each query
    analysedLinks = new TreeSet<Link<String>>();
    double threshold = startThreshold;
    int retrievedCorrect = 0;
    int iterationNumber = 1;
    while (true) {

      // For fractional steps the threshold is rounded to two decimals on every step, so
      // subtraction error cannot build up. For example, 0.3 - 0.1 gives 0.19999999999999998, which
      // is stored back as 0.20. The comma is replaced so Double.valueOf can parse output from
      // locales that use a decimal comma.
      if (stepBy < 1) {
        DecimalFormat numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        String formattedThreshold = numberFormat.format(threshold).replace(",", ".");
        threshold = Double.valueOf(formattedThreshold);
      }

      System.out.println("Analysing ranked list whith threshold = " + threshold);

      // Cuts the ranked list
      Date startProcess = new Date();
      IRankedList rankedList = null;

      if (pFeedbacks == NO_FEEDBACKS) {
        rankedList = originalRankedList.cut(threshold);
      } else {
        rankedList = irModel.getRankedList(userFeedbacks, targets, threshold);
      }

      // Collects garbage
      System.gc();

      // Calculates the processing time
      Date stopProcess = new Date();

      statisticsFile.println("Threshold = " + threshold + " - Time = "
          + (stopProcess.getTime() - startProcess.getTime()));
      System.out.println("Threshold = " + threshold + " - Time = "
          + (stopProcess.getTime() - startProcess.getTime()));

      // Calculates the results for the ranked list
      RetrievalResult<String> retrievalResult = null;
      // Feedback is collected only during the first maxIterationFeedbackNumber iterations, or on
      // every iteration when that value is ALL.
      boolean considerFeebacks = maxIterationFeedbackNumber == ALL
          || iterationNumber <= maxIterationFeedbackNumber;
      int linkToAnalise = ALL;
      // With a cut point and an action, each step examines at most stepBy new links, because links
      // analysed earlier are skipped.
      if (pThreshold == CUT_POINT && pAction != NO_ACTION) {
        linkToAnalise = (int) stepBy;
      }
      // With no action, each step counts its own correct links from zero, because every link is
      // examined again. With an action, counts carry over and add up across steps.
      if (pAction == NO_ACTION) {
        retrievedCorrect = 0;
      }
      retrievalResult = calculateResults(rankedList, tracingStatistic.getCorrectLinks(), threshold,
          pAction, linkToAnalise, retrievedCorrect, considerFeebacks, maxFeedbackNumber,
          tracingStatistics, fineGrainedResults);

      // Merges this step's feedback into the accumulated per-query feedback, so later ranked lists
      // use all feedback seen so far. Feedback for a query with no entry yet is stored as
      // received.
      if (pFeedbacks != NO_FEEDBACKS) {
        Map<String, Feedbacks<String>> newUserFeedbacks = retrievalResult.getFeedbacks();
        Iterator<String> newUserFeedbacksIterator = newUserFeedbacks.keySet().iterator();
        while (newUserFeedbacksIterator.hasNext()) {
          String query = newUserFeedbacksIterator.next();
          Feedbacks<String> queryFeedbacks = userFeedbacks.get(query);
          Feedbacks<String> newQueryFeedbacks = newUserFeedbacks.get(query);

          if (queryFeedbacks == null) {
            queryFeedbacks = newQueryFeedbacks;
          } else {

            queryFeedbacks.getCorrectDocuments().addAll(newQueryFeedbacks.getCorrectDocuments());
            queryFeedbacks.getFalsePositiveDocuments().addAll(
                newQueryFeedbacks.getFalsePositiveDocuments());
          }

          userFeedbacks.put(query, queryFeedbacks);
        }
      }

      results.add(retrievalResult);

      // Updates the threshold
      if (pThreshold == CUT_POINT) {
        threshold += stepBy;
      } else {
        threshold -= stepBy;
      }
      retrievedCorrect += retrievalResult.getCorrectLinks();

      // The loop stops once all correct links are counted, the threshold drops below -1.0, or a
      // growing cut point has no link left to show: with no action this step examined the whole
      // list, otherwise every link has been examined.
      if (retrievedCorrect == tracingStatistic.getCorrectLinks().size() || threshold < -1.0
          || (pThreshold == CUT_POINT && (pAction == NO_ACTION ? rankedList.size()
              : analysedLinks.size()) >= originalRankedList.size())) {
        break;
      }

      // Collects garbage
      System.gc();
      iterationNumber++;
    }

	statisticsFile.close();
	tracingStatistics.close();

    return fineGrainedResults;
  }

  /**
   * Loads the corpus.
   *
   * @param pCorpusFolder the folder containing the corpus.
   * @throws IOException if a file is not available.
   * @throws ClassNotFoundException in case of a class in an old version
   */
  public void loadCorpus(String pCorpusFolder) throws IOException, ClassNotFoundException {
    // Initializes the term document matrix
    termByDocumentMatrix = new BasicTermByDocumentMatrix<String, String>(pCorpusFolder);
    // The folder is recorded only after load returns normally.
    termByDocumentMatrix.load();
    corpusFolder = pCorpusFolder;
  }

  /**
   * Calculates the actual results for the ranked list.
   * 
   * @param pRankedList the ranked list to analyze.
   * @param pCorrectLinks the correct links this list should contain.
   * @param pThreshold the used threshold.
   * @param pAction the action to perform
   * @param pLinkToAnalyse max number of links to analyse (-1 if all the links have to be
   *          analysed)
   * @param pPartialCorrect number of correct links already analysed
   * @param pProvideFeedback true if the feedback must be provided
   * @param pMaxFeedbackNumber max number of analysed links to consider for feedback (-1 for all)
   * @param pTracingStatistics writer receiving the false positives count at each correct link
   * @param pListResults list receiving the fine grained results
   * @return the retrieval results for the given ranked list.
   */
  private RetrievalResult<String> calculateResults(IRankedList pRankedList,
      List<Link<String>> pCorrectLinks, double pThreshold, int pAction, int pLinkToAnalyse,
      int pPartialCorrect, boolean pProvideFeedback, int pMaxFeedbackNumber,
      PrintWriter pTracingStatistics, List<FineGrainedResult> pListResults) {

    // Initializes feedbacks
    Map<String, Feedbacks<String>> userFeedbacks = new HashMap<String, Feedbacks<String>>();

    // Initializes the results
    int totalCorrects = pCorrectLinks.size();
    int correctLinks = 0;
    int falsePositives = 0;
    // Position of the current element among the links examined so far, starting at 1. It is
    // compared with pLinkToAnalyse and pMaxFeedbackNumber before being incremented.
    int analysed = 1;

    // Counts the links correctly retrieved
    Iterator<RankedListElement> rankedListIterator = pRankedList.iterator();
    while (rankedListIterator.hasNext()) {
      RankedListElement<String> rankedListElement = rankedListIterator.next();

      Feedbacks feedbacks = userFeedbacks.get(rankedListElement.getSource());

      if (feedbacks == null) {
        feedbacks = new Feedbacks<String>();
      }

      Link<String> link = new Link<String>();
      link.setSource(rankedListElement.getSource());
      link.setTarget(rankedListElement.getTarget());

      // Feedback is given only for the first pMaxFeedbackNumber examined elements, or for all of
      // them when the limit is ALL.
      boolean provideFeedback = pProvideFeedback
          && (pMaxFeedbackNumber == ALL || analysed <= pMaxFeedbackNumber);

      // With NO_ACTION all the links are considered
      if (pAction != NO_ACTION && analysedLinks.contains(link)) {
        // Skipped links do not advance the examined position, so pLinkToAnalyse counts new links
        // only.
        continue;
      }

      if (pCorrectLinks.contains(link)) {
        correctLinks++;

        // Logs the false positives seen before this correct link. Fine grained values use the
        // running totals. For example, the 3rd correct link after 2 false positives gives
        // precision 3/5 = 0.6 and recall 3/totalCorrects. Here totalCorrects is at least 1,
        // because the link was found in pCorrectLinks.
        pTracingStatistics.println(totalFalsePositives);
        // Only a local copy is incremented. The caller adds the returned correct link count to its
        // own total.
        pPartialCorrect++;
        FineGrainedResult fineGrainedResult = new FineGrainedResult();
        fineGrainedResult.setCorrectLinks(pPartialCorrect);
        fineGrainedResult.setFalsePositives(totalFalsePositives);
        fineGrainedResult.setRecall((double) pPartialCorrect / totalCorrects);
        fineGrainedResult.setPrecision((double) pPartialCorrect / (pPartialCorrect + totalFalsePositives));
        pListResults.add(fineGrainedResult);

        if (provideFeedback) {
          feedbacks.getCorrectDocuments().add(rankedListElement.getTarget());
        }

        analysedLinks.add(link);
      } else {
        falsePositives++;
        totalFalsePositives++;
        if (provideFeedback) {
          feedbacks.getFalsePositiveDocuments().add(rankedListElement.getTarget());
        }
        analysedLinks.add(link);
      }
      userFeedbacks.put(rankedListElement.getSource(), feedbacks);

      // Stops at the link limit, or once correct links from all steps reach the total. With
      // pLinkToAnalyse set to ALL, only the second condition applies.
      if (analysed == pLinkToAnalyse || pPartialCorrect == totalCorrects) {
        break;
      }
      analysed++;
    }

    // Creates the retrieval result
    RetrievalResult retrievalResult = new RetrievalResult();
    retrievalResult.setCorrectLinks(correctLinks);
    retrievalResult.setFalsePositives(falsePositives);

    // Calculates precision
    double precision = correctLinks + falsePositives != 0 ? (double) correctLinks
        / (correctLinks + falsePositives) : 0;
    retrievalResult.setPrecision(precision);
    retrievalResult.setRankedList(pRankedList);

    // Calculates recall
    double recall = totalCorrects != 0 ? (double) correctLinks / totalCorrects : 0;
    retrievalResult.setRecall(recall);
    retrievalResult.setThreshold(pThreshold);
    retrievalResult.setFeedbacks(userFeedbacks);
    return retrievalResult;
  }

  /**
   * Loads the queries.
   * 
   * @param pQueryFileName name of the file containing queries.
   * @return the queries together with the correct links between queries and target documents.
   * @throws IOException if a file is not available.
   */
  private TracingStatistic<String, Link<String>> loadQueries(String pQueryFileName) throws IOException {
    TracingStatistic<String, Link<String>> tracingStatistic = new TracingStatistic<String, Link<String>>();
    BufferedReader linksFile = new BufferedReader(new FileReader(pQueryFileName));

    List<Link<String>> correctLinks = new ArrayList<Link<String>>();
    List<String> queries = new ArrayList<String>();

    String inputFileLine = null;
    while ((inputFileLine = linksFile.readLine()) != null) {
      // Each line has the form "source:target target ...". For example, "q1:a.txt b.txt" adds
      // links q1 to a.txt and q1 to b.txt. A line without a colon adds a query with no links. Text
      // after a second colon is ignored.
      String[] record = inputFileLine.split(":");

      String source = record[0];
      if (record.length != 1) {
        record = record[1].split(" ");
        for (int i = 0; i < record.length; i++) {
          Link<String> link = new Link<String>();
          link.setSource(source);
          link.setTarget(record[i]);

          // Repeated links are kept once, but every line adds its source to the queries, even when
          // the source repeats.
          if (!correctLinks.contains(link)) {
            correctLinks.add(link);
          }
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
   * Loads the targets.
   * 
   * @param pTargetFileName file containing targets.
   * @return the set of targets.
   */
  private Set<String> loadTargets(String pTargetFileName) {
    Set<String> targets = new HashSet<String>();

    // Each line is one target name. If reading fails, the trace is printed and an empty set is
    // returned instead of throwing, which drops any lines already read.
    try {
      BufferedReader linksFile = new BufferedReader(new FileReader(pTargetFileName));

      String inputFileLine = null;
      while ((inputFileLine = linksFile.readLine()) != null) {
        targets.add(inputFileLine);
      }
      linksFile.close();
    } catch (IOException ioException) {
      targets = new HashSet<String>();
      ioException.printStackTrace();
    }

    return targets;
  }
}

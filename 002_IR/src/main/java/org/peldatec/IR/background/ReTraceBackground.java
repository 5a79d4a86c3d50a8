/*
 * Runs batches of traceability retrieval experiments over fixed corpus folders and writes, for
 * each ranked list returned, its count of correct links and false positives to a text file. Each
 * driver builds one ExperimentSettings, fixes the cutting, feedback, threshold and action fields,
 * and creates one ReTraceBackgroundControl over the working folder. For each corpus it sets the
 * query and target file names, calls loadCorpus, then for every weighing strategy (and, for LSI,
 * every subspace dimension) updates the same settings object, passes it in again with
 * setExperimentSettings and calls executeQueries. Each result block in the file is a header line,
 * a "CL\tFP" line and one row per Result.
 */
package org.peldatec.IR.background;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import org.peldatec.IR.common.Result;

public class ReTraceBackground {

	/**
	 * Every path is joined to a file or corpus name by plain concatenation, so each one must keep
	 * its trailing slash.
	 */
	public static String WORKING_FOLDER = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/results/";
	public static String MODIS_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/ModisCorpus/";
	public static String MODIS_STEMMED_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/ModisCorpusStemmed/";
	public static String CM1_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/CM1Corpus/";
	public static String CM1_STEMMED_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/CM1CorpusStemmed/";
	public static String EASY_CLINIC_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/EasyCLinicCorpus/";
	public static String ADAMS_CORPUS = "/Users/researcher/Documents/Papers/Working/Journal/Feedback/Experimentation/corpus/AdamsCorpusStemmed/";
	
	public static int MODIS_MAX_SUBSPACE = 62;	// max value of k in a k-dimensional semantic space for MODIS
	public static int CM1_MAX_SUBSPACE = 430;	// max value of k in a k-dimensional semantic space for CM1
	
	public static int SMALL_DIMENSION_STEP = 5;	// set the step for dimension used for identifying the best one, for small corpus (e.g. Modis)
	public static int LARGE_DIMENSION_STEP = 50;	// set the step for dimension used for identifying the best one, for large corpus (e.g. CM1)
	
	/**
	 * Writes one tab-separated row per Result, in list order, with correct links first and false
	 * positives second; an empty list writes no rows, so that block has only its header.
	 */
	public static void saveResults(PrintWriter pResultFile, List<Result> pResults) {
		
		int rankedListCount = pResults.size();

		for (int i = 0; i < rankedListCount; i++) {
			Result result = pResults.get(i);
			pResultFile.println(result.getCorrectLinks() + "\t" + result.getFalsePositives());
		}
	}
	
	public static void preprocessingLSI() throws Exception {
		// FileWriter is opened without append, so every call truncates the file and starts the
		// results fresh. Each row is flushed as it is written, so a failing run keeps the rows
		// before it; the other drivers do the same.
		PrintWriter resultFile = new PrintWriter( new BufferedWriter( new FileWriter(WORKING_FOLDER + "resultsPreprocessingLSI.txt")), true);

		// The single settings object is reused for every run, so any field not set here keeps its
		// 0 default throughout, including the feedback counts and the query and feedback weights.
		ExperimentSettings experimentSettings = new ExperimentSettings();
		
		experimentSettings.cuttingStrategy = ExperimentSettings.CONSTANT_THRESHOLD;
		experimentSettings.feedbackStrategy = ExperimentSettings.NO_FEEDBACKS;
		experimentSettings.startThreshold = -1;
		experimentSettings.stepBy = 0;
		experimentSettings.action = ExperimentSettings.NO_ACTION;
		
		ReTraceBackgroundControl backgroundControl = new ReTraceBackgroundControl(WORKING_FOLDER);
		
		// The order of this list sets the order of the result blocks inside each corpus section.
		List<Integer> weighingStrategies = new LinkedList<Integer>();
		weighingStrategies.add(new Integer(ExperimentSettings.TERM_FREQUENCY));
		weighingStrategies.add(new Integer(ExperimentSettings.TF_IDF));
		weighingStrategies.add(new Integer(ExperimentSettings.LOG_ENTROPY));
		
		List<Integer> LSISubspaceMODIS = new LinkedList<Integer>();
		// With a maximum of 62 and a step of 5 this yields 5, 10, ..., 60, and the add below
		// appends 62, giving 13 dimensions; if the maximum were itself a multiple of the step, it
		// would appear twice and be run twice.
		for(int i = 5; i <= MODIS_MAX_SUBSPACE; i += SMALL_DIMENSION_STEP) {
			LSISubspaceMODIS.add(new Integer(i));
		}
		LSISubspaceMODIS.add(new Integer(MODIS_MAX_SUBSPACE));
		
		// The settings reach the control only through setExperimentSettings inside the loop, so
		// the method and file names set here take effect at its first call.
		experimentSettings.IRMethod = ExperimentSettings.LSI;
		experimentSettings.queryFileName = MODIS_CORPUS + "queries.dat";
		experimentSettings.targetFileName = MODIS_CORPUS + "targets.dat";
		backgroundControl.loadCorpus(MODIS_CORPUS);
		
		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			for(Integer subspace: LSISubspaceMODIS) {
				experimentSettings.subspaceDimension = subspace.intValue();
				// This is called again on each pass, so the control sees the new weighing and
				// dimension before executeQueries runs.
				backgroundControl.setExperimentSettings(experimentSettings);
				System.out.print("MODIS - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace);
				// The extra "\n" leaves a blank line under the header, and the println("\n\n")
				// after the rows leaves a gap before the next block.
				resultFile.println("MODIS - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace + "\n");
				resultFile.println("CL\tFP");
				saveResults(resultFile, backgroundControl.executeQueries());
				resultFile.println("\n\n");
			}
		}
		
		// The query and target file names still point at the MODIS_CORPUS files while the stemmed
		// corpus is loaded.
		backgroundControl.loadCorpus(MODIS_STEMMED_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			for(Integer subspace: LSISubspaceMODIS) {
				experimentSettings.subspaceDimension = subspace.intValue();
				backgroundControl.setExperimentSettings(experimentSettings);
				System.out.print("MODIS_STEMMED - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace);
				resultFile.println("MODIS_STEMMED - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace + "\n");
				resultFile.println("CL\tFP");
				saveResults(resultFile, backgroundControl.executeQueries());
				resultFile.println("\n\n");
			}
		}
		
		// The CM1 file names are set before CM1 is loaded, so the first CM1 run does not read the
		// MODIS files.
		experimentSettings.queryFileName = CM1_CORPUS + "queries.dat";
		experimentSettings.targetFileName = CM1_CORPUS + "targets.dat";

		List<Integer> LSISubspaceCM1 = new LinkedList<Integer>();
		// Starting at 50 with a step of 50 up to 430 gives 50, 100, ..., 400, and 430 is then
		// appended, making 9 dimensions; with 3 weighings that is 27 runs per CM1 corpus, against
		// 39 per MODIS corpus.
		for(int i = 50; i <= CM1_MAX_SUBSPACE; i += LARGE_DIMENSION_STEP) {
			LSISubspaceCM1.add(new Integer(i));
		}
		LSISubspaceCM1.add(new Integer(CM1_MAX_SUBSPACE));

		backgroundControl.loadCorpus(CM1_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			for(Integer subspace: LSISubspaceCM1) {
				experimentSettings.subspaceDimension = subspace.intValue();
				backgroundControl.setExperimentSettings(experimentSettings);
				System.out.print("CM1 - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace);
				resultFile.println("CM1 - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace + "\n");
				resultFile.println("CL\tFP");
				saveResults(resultFile, backgroundControl.executeQueries());
				resultFile.println("\n\n");
			}
		}
		
		backgroundControl.loadCorpus(CM1_STEMMED_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			for(Integer subspace: LSISubspaceCM1) {
				experimentSettings.subspaceDimension = subspace.intValue();
				backgroundControl.setExperimentSettings(experimentSettings);
				System.out.print("CM1_STEMMED - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace);
				resultFile.println("CM1_STEMMED - Startegia di pesatura = S" + weighingStrategy + " - Dimensione = " + subspace + "\n");
				resultFile.println("CL\tFP");
				saveResults(resultFile, backgroundControl.executeQueries());
				resultFile.println("\n\n");
			}
		}
		
		// Closing flushes the buffered writer and releases the file; an exception thrown earlier
		// skips this close.
		resultFile.close();
	}
	
	/**
	 * Follows the same corpus sequence as preprocessingLSI but with the vector space method, so
	 * there is no dimension loop and subspaceDimension stays at its 0 default; 3 weighings over 4
	 * corpora give 12 result blocks.
	 */
	public static void preprocessingVSM() throws Exception {
		PrintWriter resultFile = new PrintWriter( new BufferedWriter( new FileWriter(WORKING_FOLDER + "resultsWeigher.txt")), true);

		ExperimentSettings experimentSettings = new ExperimentSettings();
		
		experimentSettings.cuttingStrategy = ExperimentSettings.CONSTANT_THRESHOLD;
		experimentSettings.feedbackStrategy = ExperimentSettings.NO_FEEDBACKS;
		experimentSettings.startThreshold = -1;
		experimentSettings.stepBy = 0;
		experimentSettings.action = ExperimentSettings.NO_ACTION;
		
		ReTraceBackgroundControl backgroundControl = new ReTraceBackgroundControl(WORKING_FOLDER);
		
		List<Integer> weighingStrategies = new LinkedList<Integer>();
		weighingStrategies.add(new Integer(ExperimentSettings.TERM_FREQUENCY));
		weighingStrategies.add(new Integer(ExperimentSettings.TF_IDF));
		weighingStrategies.add(new Integer(ExperimentSettings.LOG_ENTROPY));
		
		experimentSettings.IRMethod = ExperimentSettings.VSM;
		experimentSettings.queryFileName = MODIS_CORPUS + "queries.dat";
		experimentSettings.targetFileName = MODIS_CORPUS + "targets.dat";
		backgroundControl.loadCorpus(MODIS_CORPUS);
		
		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			backgroundControl.setExperimentSettings(experimentSettings);
			// Unlike the LSI driver, this console line ends with a newline.
			System.out.println("MODIS - Startegia di pesatura = S" + weighingStrategy);
			resultFile.println("MODIS - Startegia di pesatura = S" + weighingStrategy + "\n");
			resultFile.println("CL\tFP");
			saveResults(resultFile, backgroundControl.executeQueries());
			resultFile.println("\n\n");
		}
		
		backgroundControl.loadCorpus(MODIS_STEMMED_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			backgroundControl.setExperimentSettings(experimentSettings);
			System.out.println("MODIS_STEMMED - Startegia di pesatura = S" + weighingStrategy);
			resultFile.println("MODIS_STEMMED - Startegia di pesatura = S" + weighingStrategy + "\n");
			resultFile.println("CL\tFP");
			saveResults(resultFile, backgroundControl.executeQueries());
			resultFile.println("\n\n");
		}
		
		// As in the LSI driver, the stemmed CM1 run below keeps these CM1_CORPUS file names.
		experimentSettings.queryFileName = CM1_CORPUS + "queries.dat";
		experimentSettings.targetFileName = CM1_CORPUS + "targets.dat";
		
		backgroundControl.loadCorpus(CM1_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			backgroundControl.setExperimentSettings(experimentSettings);
			System.out.println("CM1 - Startegia di pesatura = S" + weighingStrategy);
			resultFile.println("CM1 - Startegia di pesatura = S" + weighingStrategy + "\n");
			resultFile.println("CL\tFP");
			saveResults(resultFile, backgroundControl.executeQueries());
			resultFile.println("\n\n");
		}
		
		backgroundControl.loadCorpus(CM1_STEMMED_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			backgroundControl.setExperimentSettings(experimentSettings);
			System.out.println("CM1_STEMMED - Startegia di pesatura = S" + weighingStrategy);
			resultFile.println("CM1_STEMMED - Startegia di pesatura = S" + weighingStrategy + "\n");
			resultFile.println("CL\tFP");
			saveResults(resultFile, backgroundControl.executeQueries());
			resultFile.println("\n\n");
		}
		
		resultFile.close();
	}
	
	/**
	 * Runs a single LSI experiment on CM1 with term-frequency weighting and a fixed dimension of
	 * 50, writing to the same resultsWeigher.txt as preprocessingVSM, so running either one
	 * replaces the other's output.
	 */
	public static void prova() throws Exception {
		
		PrintWriter resultFile = new PrintWriter( new BufferedWriter( new FileWriter(WORKING_FOLDER + "resultsWeigher.txt")), true);

		ExperimentSettings experimentSettings = new ExperimentSettings();
		
		experimentSettings.cuttingStrategy = ExperimentSettings.CONSTANT_THRESHOLD;
		experimentSettings.feedbackStrategy = ExperimentSettings.NO_FEEDBACKS;
		experimentSettings.startThreshold = -1;
		experimentSettings.stepBy = 0;
		experimentSettings.action = ExperimentSettings.NO_ACTION;
		
		ReTraceBackgroundControl backgroundControl = new ReTraceBackgroundControl(WORKING_FOLDER);
		
		List<Integer> weighingStrategies = new LinkedList<Integer>();
		weighingStrategies.add(new Integer(ExperimentSettings.TERM_FREQUENCY));
		
		experimentSettings.IRMethod = ExperimentSettings.LSI;
		// The dimension is set once outside the loop, because only the weighing strategy varies
		// here.
		experimentSettings.subspaceDimension = 50;
		
		experimentSettings.queryFileName = CM1_CORPUS + "queries.dat";
		experimentSettings.targetFileName = CM1_CORPUS + "targets.dat";
		
		backgroundControl.loadCorpus(CM1_CORPUS);

		for(Integer weighingStrategy: weighingStrategies) {
			experimentSettings.weighingStrategy = weighingStrategy.intValue();
			backgroundControl.setExperimentSettings(experimentSettings);
			System.out.println("CM1 - Startegia di pesatura = S" + weighingStrategy);
			resultFile.println("CM1 - Startegia di pesatura = S" + weighingStrategy + "\n");
			resultFile.println("CL\tFP");
			saveResults(resultFile, backgroundControl.executeQueries());
			resultFile.println("\n\n");
		}
		
		resultFile.close();
	}

	/**
	 * Only the LSI sweep is started; any exception from loading or querying propagates out of main
	 * and ends the program.
	 */
	public static void main(String[] args) throws Exception {
		preprocessingLSI();
	}
}

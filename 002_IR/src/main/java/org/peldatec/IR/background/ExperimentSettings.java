/*
 * Holds the integer codes and numeric parameters that describe one retrieval experiment, as plain
 * protected fields that code in the same package sets directly before handing the object on.
 */
package org.peldatec.IR.background;

public class ExperimentSettings {
	/* Weighing method identifiers */
	final public static int BINARY = 0;
	/**
	 * Each group restarts its codes at 0, so a value means something only for the field it goes
	 * into; BINARY, CONSTANT_THRESHOLD, NO_ACTION, LSI and NO_FEEDBACKS are all 0.
	 */
	final public static int LOG_ENTROPY = 1;
	final public static int LOG_TF_IDF = 2;
	final public static int NORMALISED_TF_IDF = 3;
	final public static int TERM_FREQUENCY = 4;
	final public static int TF_IDF = 5;
	
	/* Cutting method identifiers */
	final public static int CONSTANT_THRESHOLD = 0;
	final public static int CUT_POINT = 1;
	final public static int VARIABLE_THRESHOLD = 2;
		
	/* Action methods identifiers */
	final public static int NO_ACTION = 0;
	final public static int TRACE_AND_DISCARD_ALL = 1;
	
	/* Information retriever methods identifiers */
	final public static int LSI = 0;
	final public static int VSM = 1;
	
	/* LSI Feedback methods identifier */
	final public static int NO_FEEDBACKS = 0;
	final public static int STANDARD_ROCHIO = 1;
	
	/**
	 * At -1, ALL lies outside every group's range of codes.
	 */
	final public static int ALL = -1;
	
	/**
	 * No field has an initialiser, so an unset int reads as 0 and an unset double as 0.0; for
	 * example, an untouched IRMethod equals LSI and an untouched weighingStrategy equals BINARY.
	 */
	protected int IRMethod;
	protected int subspaceDimension;
	protected int feedbackStrategy;
	protected int LSIFeedbackStrategy;
	protected int weighingStrategy;
	protected int cuttingStrategy;
	protected double startThreshold;
	protected double stepBy;
	protected int maxIterationFeedbackNumber;
	protected int maxFeedbackNumber;
	protected double queryWeight;
	protected double positiveFeedbackWeight;
	protected double negativeFeedbackWeight;
	protected String queryFileName;
	protected String targetFileName;
	protected int action;
}

/*
 * Builds a log tf-idf term-by-document matrix from every file in the document folder, saves it,
 * then reads oracle sources and target names from two text files. A vector space model with cosine
 * similarity ranks the targets against the sources, and the ranked list is cut at 10.0 and
 * printed. The matrix is filled and saved before the model is built over it, and the oracle and
 * target files are read only after that. All paths are fixed in the static fields.
 */
package org.peldatec.IR;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.LogTfIdfWeigher;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.VSM.VectorSpaceModel;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.model.vectorSimilarityPerformer.CosineSimilarity;
import org.peldatec.IR.parser.GenericLexProcessing;
import org.peldatec.IR.parser.ILexProcessing;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.cutter.FixedPointCutter;
import org.peldatec.IR.rankedList.cutter.ICutter;

public class ExecuteExperiment {

	private static String STOPWORDLIST_PATH = "/eTour/italianST.txt";
	
	private static String DOCUMENT_FOLDER = "/eTour/documents";
	private static String CORPUS_FOLDER = "/eTour/corpus";
	
	private static String ORACLE_FOLDER = "/eTour/oracle";
	
	
	public static void main(String[] args) throws InvalidQueryException,
			IOException {
		
		// Building the term by document matrix.
		ITermByDocumentMatrix matrix = new BasicTermByDocumentMatrix<>(
				new LogTfIdfWeigher(), CORPUS_FOLDER);
		
		// Iterating on the directory containing documents and adding each
		// document in the document set.
		ILexProcessing lexProcessing = new GenericLexProcessing(STOPWORDLIST_PATH);
		
		// Parsing documents.
		File documentDirectory = new File(DOCUMENT_FOLDER);
		// The document folder must exist and be a directory; otherwise listFiles returns null and
		// the loop below throws.
		File[] documentFiles = documentDirectory.listFiles();
		
		for (int i = 0; i < documentFiles.length; i++) {
			// Associating each file name to terms occurring in the file.
			File file = documentFiles[i];
			Map<String, Integer> documentKeywords = lexProcessing
					.analize(file.getAbsolutePath());

			// Adding the document to the corpus
			matrix.addDocument(file.getName(), documentKeywords);
		}

		matrix.save();
		
		// Loading the oracle
		Map<String, Collection<String>> oracle = loadOracle(ORACLE_FOLDER + "/source.txt");
		Collection<String> targets = loadTargets(ORACLE_FOLDER + "/target.txt");
		
		// Vector Similarity Model use
		IIRModel model = new VectorSpaceModel<>(matrix,
				new CosineSimilarity());
		// The oracle's keys, the text before the first colon of each line, serve as queries; the
		// target lists stored in the oracle are not used here.
		IRankedList rankedList = model.getRankedList(oracle.keySet(), targets, -1.0);
		
		// Cutting the ranked list
		ICutter cutter = new FixedPointCutter();
		IRankedList cutRankedList = cutter.cut(rankedList, 10.0);
		
		System.out.println(cutRankedList);
	}

	
	/**
	 * Reads lines of the form "source:t1 t2", so "UC1:CC1 CC2" maps UC1 to [CC1, CC2]; the TreeMap
	 * keeps sources sorted, and a repeated source replaces the earlier entry.
	 */
	public static Map<String, Collection<String>> loadOracle(String pFilePath) throws IOException{
		Map<String, Collection<String>> oracle = new TreeMap<String, Collection<String>>();
		
		String inputFileLine;
		Collection<String> targets;
		String source;
		
		try (BufferedReader inputFile = new BufferedReader(new FileReader(pFilePath))) {
			while((inputFileLine=inputFile.readLine())!=null){
				String[] record = inputFileLine.split(":");
				source = record[0];
				// Reset per line so that a line without a colon, or ending in one such as "UC1:",
				// maps its source to null instead of reusing the previous list.
				targets = null;
				
				if(record.length!=1){
					// Splits on single spaces, so two spaces in a row add an empty target name;
					// text after a second colon is dropped.
					record = record[1].split(" ");
					targets = new LinkedList<String>();
					for(int i=0;i<record.length;i++){
						targets.add(record[i]);
					}
				}
				
				oracle.put(source,targets);
			}
		}
		
		return oracle;
	}
	
	
	/**
	 * Each line becomes one target name, kept in file order, with blank lines and duplicates kept
	 * as well.
	 */
	public static Collection<String> loadTargets(String pFilePath) throws IOException{
		Collection<String> targets = new LinkedList<String>(); 
		
		String inputFileLine;
		
		try (BufferedReader inputFile = new BufferedReader(new FileReader(pFilePath))) {
			while((inputFileLine=inputFile.readLine())!=null) targets.add(inputFileLine);		
		}
		
		return targets;
	}
}

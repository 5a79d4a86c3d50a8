/*
 * Computes and prints a cohesion value for each class found under a source folder. It has
 * Corpus4C3 load or build the term-by-document matrix, hands that matrix to C3Calculator, then
 * prints the value for each class's list of methods. The class-to-methods map is filled only while
 * buildCorpus walks the folders, so it must be read after that call.
 */
package org.peldatec.IR.C3;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;

/**
 * Main class to execute C3.
 */
public class C3Main {
	/**
	 * Compute C3 of the classes in a folder.
	 * @param args
	 */
	public static void main(String[] args) throws Exception{
		// With any argument count other than four, only the usage text is printed and nothing is
		// computed.
		if(args.length != 4){ 
			System.out.println("Invalid arguments...");
			usage();
		}else{
			System.out.println(46);
			Corpus4C3 corpus4C3 = new Corpus4C3(args[0], args[1], args[2], args[3]);
			ITermByDocumentMatrix<String, String> termByDocumentMatrix = corpus4C3.buildCorpus();
			
			// The same working folder given to the corpus is also used by the LSI model.
			C3Calculator calculator = new C3Calculator(termByDocumentMatrix, args[1]);
			
			Map<String, List<String>> methodsByClassMap = corpus4C3.getMethodsByClass();
			Set<Map.Entry<String,List<String>>> methodsByClassSet = methodsByClassMap.entrySet();
			for(Map.Entry<String,List<String>> entry : methodsByClassSet){
				// A class whose query fails prints NaN.
				System.out.println(entry.getKey() + " = " + calculator.calculate(entry.getValue()));
			}
		}
	}
	/**
	 * Prints usage instructions.
	 */
	private static void usage(){
		System.out.println("C3Main [sourceFolder] [workingFolder] [stop word list] [file to index]");
		System.out.println("\nsourceFolder\t The path of the folder containg the classess " +
							"where each method is stored in a single file and each folder represents a class"); 
		System.out.println("workingFolder\t The path of the folder where the LSI corpus will be stored");
		System.out.println("stop word list\t The path of the file containing the list of stop words");
		System.out.println("file to index\t The extension of the file to index");
	}
}

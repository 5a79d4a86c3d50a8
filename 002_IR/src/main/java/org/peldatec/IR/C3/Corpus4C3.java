package org.peldatec.IR.C3;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.peldatec.IR.documentSpace.BasicTermByDocumentMatrix;
import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.weigher.TfIdfWeigher;
import org.peldatec.IR.parser.GenericLexProcessing;
import org.peldatec.IR.parser.ILexProcessing;

/**
 * Walks a source tree where each folder is a class and each file with the chosen extension is a
 * method, building a tf-idf term by document matrix and the list of methods per class.
 */
public class Corpus4C3 {
	//Path of the folder containing the source.
	private String sourceFolderPath;
	//Path to the folder where to store the corpus.
	private String workingFolderPath; 
	//Path of the file containing the stop word list.
	private String stopwordListPath;
	//The extension of the file to be indexed.
	private String fileExtToIndex;
	//Map indexed by the name of the class whose content
	//is the list of its methods.
	private Map<String, List<String>> methodsByClass;
	//Term by document matrix
	private ITermByDocumentMatrix<String, String> termByDocumentMatrix;
	//true = rebuild the corpus.
	private boolean rebuildCorpus;
	
	public Corpus4C3(String pSourceFolderPath, String pWorkingFolderPath, String pStopwordListPath, String pFileExtToIndex){
		sourceFolderPath = pSourceFolderPath;
		workingFolderPath = pWorkingFolderPath;
		stopwordListPath = pStopwordListPath;
		fileExtToIndex = pFileExtToIndex;
		methodsByClass = new HashMap<String, List<String>>();
		
		termByDocumentMatrix = new BasicTermByDocumentMatrix<String, String>(new TfIdfWeigher(), workingFolderPath);
		
		//If it is not possible to load: rebuild. 
		rebuildCorpus = false;
		// Any exception while loading the saved matrix sets rebuildCorpus; only then are files
		// analysed, added and saved.
		try{
			System.out.println("Provo a caricare");
			termByDocumentMatrix.load();
		}catch(Exception e){
			rebuildCorpus = true;
		}
		
	}
	/**
	 * Builds the term by document matrix.<br>
	 * -Extracts the list of artifacts to be indexed and
	 * indexes them.<br><br>
	 * NOTE: the structure of the starting folder must comply with
	 * the following requirements:<br>
	 * -The name of the parent folder is used as name of the class, e.g. file file.EXT is put in folder A and A has folder A1 as parent folder, the name of the class to which file belongs is A1::A.
	 * @return The term by document matrix.
	 * @throws Exception
	 */
	public ITermByDocumentMatrix<String, String> buildCorpus() throws Exception{
		ILexProcessing lexProcessing = new GenericLexProcessing(stopwordListPath);
		File root = new File(sourceFolderPath);
		// listFiles returns null when the path is not a readable directory.
		File[] classes = root.listFiles();
		
		if(classes == null)
			throw new Exception("Invalid structure");
		
		for(int i = 0; i < classes.length; i++){
			// Top-level entries start with an empty parent name; plain files there are skipped
			// because their listFiles is null.
			indexChildren(classes[i], "", lexProcessing);
		}
		
		if(rebuildCorpus)
			//save on file
			termByDocumentMatrix.save();
		
		return termByDocumentMatrix;
	}
	/**
	 * Recursive method that visits the structure of the 
	 * folder while indexing the files of each folder.
	 * @param pRoot The current root.
	 * @param pParentClassName The already found name of the class
	 * that is the name of its parent. 
	 * @throws IOException 
	 */
	private void indexChildren(File pRoot, String pParentClassName, ILexProcessing pLexProcessing) throws IOException{
		// Holds only the files directly in this folder; subfolders become separate classes.
		List<String> classMethods = new LinkedList<String>();
		if(pRoot.getName().equals(".DS_Store"))
			return;
		File[] children = pRoot.listFiles();
		//Not a folder
		if(children == null)
			return;
		for(int i = 0; i < children.length; i++){
			if(children[i].isDirectory()){
				if(pParentClassName.equals(""))
					indexChildren(children[i], pRoot.getName(), pLexProcessing);
				else
					indexChildren(children[i], pParentClassName + "::" + pRoot.getName(), pLexProcessing);
			}else{
				//Skip Mac OS X metadata files
				if(children[i].getName().equals(".DS_Store"))
					continue;
				// The class_info file is skipped even though it has the indexed extension.
				if(children[i].getName().equals("class_info." + fileExtToIndex))
					continue;
				// Extension is the text after the last dot, e.g. "a.b.java" gives "java"; a name
				// with no dot yields the whole name.
				String ext = children[i].getName().substring(children[i].getName().lastIndexOf(".")+1);
				// The method name is the text before the first dot, e.g. "get.v2.java" gives
				// "get".
				if(ext.equals(fileExtToIndex)){//We only index files with the given extension
						//The name of the artifact is:
						//Lv1::Lv2::Method
						String artefactName = pRoot.getName() + "::" + children[i].getName().substring(0, children[i].getName().indexOf("."));
						if(!pParentClassName.equals("")){
							artefactName = pParentClassName + "::" + artefactName;
						}
						
						//Collect the method of the current class
						classMethods.add(artefactName);
						
						// When the matrix was loaded, files are still walked so methodsByClass
						// gets filled, but nothing is added.
						if(rebuildCorpus){
							System.out.println("Indexing: " + artefactName);
							System.out.println("FILE = " + children[i].getPath());
							System.out.println(pLexProcessing.analize(children[i].getPath()));
							termByDocumentMatrix.addDocument(artefactName, pLexProcessing.analize(children[i].getPath()));
						}
				}
			}
		}
		
		//Classes without indexed methods are not added to the map.
		if(classMethods.isEmpty())
			return;

		//The name of the class is the path of its folder joined with "::"
		if(pParentClassName.equals(""))
			methodsByClass.put(pRoot.getName(), classMethods);
		else
			methodsByClass.put(pParentClassName + "::" + pRoot.getName(), classMethods);		
	}
	/**
	 * Getter.
	 * @return The map between classes and their methods.
	 */
	public Map<String, List<String>> getMethodsByClass(){
		// Returns the internal map itself, filled by buildCorpus.
		return methodsByClass;
	}
}

package org.peldatec.IR.documentSpace.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.peldatec.IR.matrix.ISparseMatrix;

/**
 * Keeps each of the three parts of a document space in its own Java-serialised file inside one
 * directory, so each part can be loaded or saved separately.
 */
public class FileDocumentSpaceStorage <DocumentType,TermType> implements IDocumentSpaceStorage<DocumentType, TermType> {
	/**
	 * Path of the document space
	 */
	private String documentSpacePath;
	
	//Filenames for the 3 basic components of the document space
	public static final String TERM_FILE_NAME = "terms.dat";
	public static final String DOCUMENT_FILE_NAME = "documents.dat";
	public static final String MATRIX_FILE_NAME = "matrix.dat";
	
	/**
	 * Constructor
	 * @param pDocumentSpacePath
	 * 		The path of the document space directory; it is created if it does not exist yet
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public FileDocumentSpaceStorage(String pDocumentSpacePath) throws FileNotFoundException, IOException{
		documentSpacePath = pDocumentSpacePath;
		//Create the document space directory if it does not exist yet
		File directory = new File(documentSpacePath);
		// Only a missing directory is created. An existing one is reused, and the load methods
		// read whatever files are already in it.
		if(!directory.exists()){
			directory.mkdirs();
		}
	}

	/**
	 * The cast is unchecked, so a terms file holding other key or value types loads without error
	 * and fails only where an entry is used. A FileNotFoundException is thrown if no terms file
	 * has been saved in this directory yet.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<Integer, TermType> loadTerms() throws IOException,
			ClassNotFoundException {
		//Generate the filename of the term file
		String termFileName = documentSpacePath + "/" + TERM_FILE_NAME;
		
		//Read in the term map
		try (ObjectInputStream termInputStream = new ObjectInputStream(new FileInputStream(termFileName))) {
			return (Map<Integer, TermType>)termInputStream.readObject();
		}
	}

	@Override
	public void saveTerms(Map<Integer, TermType> pTerms) throws IOException {
		// FileOutputStream truncates any earlier terms file. All keys and values must be
		// Serializable, or writeObject throws.
		String termFileName = documentSpacePath + "/" + TERM_FILE_NAME;
		
		//Write out the term map
		try (ObjectOutputStream termOutputStream = new ObjectOutputStream(new FileOutputStream(termFileName))) {
			termOutputStream.writeObject(pTerms);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Integer, DocumentType> loadDocuments() throws IOException,
			ClassNotFoundException {
		String documentFileName = documentSpacePath + "/" + DOCUMENT_FILE_NAME;
		
		//Read in the document map
		try (ObjectInputStream documentInputStream = new ObjectInputStream(new FileInputStream(documentFileName))) {
			return (Map<Integer, DocumentType>)documentInputStream.readObject();
		}
	}

	/**
	 * Any raw Map is accepted, but loadDocuments casts the result back to Map<Integer,
	 * DocumentType>, so callers must store that shape.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void saveDocuments(Map pDocuments) throws IOException{
		//Generate the filename of the document file
		String documentFileName = documentSpacePath + "/" + DOCUMENT_FILE_NAME;
		
		//Write out the document map
		try (ObjectOutputStream documentOutputStream = new ObjectOutputStream(new FileOutputStream(documentFileName))) {
			documentOutputStream.writeObject(pDocuments);
		}
	}

	@Override
	public ISparseMatrix loadMatrix() throws IOException, ClassNotFoundException{
		String matrixFileName = documentSpacePath + "/" + MATRIX_FILE_NAME;
		
		//Reads in the sparse matrix
		try (ObjectInputStream matrixInputStream = new ObjectInputStream(new FileInputStream(matrixFileName))) {
			// The stored object must implement ISparseMatrix, otherwise this cast throws
			// ClassCastException.
			return (ISparseMatrix)matrixInputStream.readObject();
		}
	}
	
	@Override
	public void saveMatrix(ISparseMatrix pMatrix)  throws IOException{
		//Generate the filename of the matrix file
		String matrixFileName = documentSpacePath + "/" + MATRIX_FILE_NAME;
		
		//Write out ISparse matrix object
		try (ObjectOutputStream matrixOutputStream = new ObjectOutputStream(new FileOutputStream(matrixFileName))) {
			matrixOutputStream.writeObject(pMatrix);
		}
	}
}

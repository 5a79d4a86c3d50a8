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
 * This class is a file based implementation of the IDocumentSpaceStorage
 * interface. The file storage simply consists out of three files, stored in the
 * directory pointed at by the constructor parameter. One file for serialised
 * terms, one for documents and one for the serialised matrix.
 * 
 * @param <DocumentType>
 *            The type of document; could be string, file, etc.
 * @param <TermType>
 *            The type of term, practically only strings make sense
 */
public class FileDocumentSpaceStorage<DocumentType, TermType> implements
		IDocumentSpaceStorage<DocumentType, TermType> {

	/*
	 * Fields
	 */

	public static final String TERM_FILE_NAME = "terms.dat";
	public static final String DOCUMENT_FILE_NAME = "documents.dat";
	public static final String MATRIX_FILE_NAME = "matrix.dat";
	/**
	 * All three files sit directly under this directory and are joined with "/", so loads and
	 * saves must use the same path to find each other's files.
	 */
	private String documentSpacePath;

	/*
	 * Constructor(s)
	 */

	public FileDocumentSpaceStorage(String pDocumentSpacePath)
			throws FileNotFoundException, IOException {
		this.documentSpacePath = pDocumentSpacePath;
		File directory = new File(documentSpacePath);

		// Missing directories, including parents, are created here so that later saves can open
		// their files; an existing directory is reused as is.
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	/*
	 * Loading and saving
	 */

	@SuppressWarnings("unchecked")
	public Map<Integer, TermType> loadTerms() throws IOException,
			ClassNotFoundException {
		// The whole map is read back as one serialised object, so the key and value classes must
		// be on the class path or ClassNotFoundException is thrown.
		String termFileName = documentSpacePath + "/" + TERM_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		try (ObjectInputStream termInputStream = new ObjectInputStream(
				new FileInputStream(termFileName))) {
			// Only the raw Map type is checked at runtime; a map with other element types passes
			// here and fails later where elements are used.
			return (Map<Integer, TermType>) termInputStream.readObject();
		}
	}

	public void saveTerms(Map<Integer, TermType> pTerms) throws IOException {
		String termFileName = documentSpacePath + "/" + TERM_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		// FileOutputStream replaces any earlier terms file, and the map and its contents must be
		// Serializable or the write throws.
		try (ObjectOutputStream termOutputStream = new ObjectOutputStream(
				new FileOutputStream(termFileName))) {
			termOutputStream.writeObject(pTerms);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<Integer, DocumentType> loadDocuments() throws IOException,
			ClassNotFoundException {
		String documentFileName = documentSpacePath + "/" + DOCUMENT_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		try (ObjectInputStream documentInputStream = new ObjectInputStream(
				new FileInputStream(documentFileName))) {
			return (Map<Integer, DocumentType>) documentInputStream.readObject();
		}
	}

	public void saveDocuments(Map pDocuments) throws IOException {
		String documentFileName = documentSpacePath + "/" + DOCUMENT_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		// Replaces any earlier documents file; the raw Map still has to hold Serializable keys and
		// values.
		try (ObjectOutputStream documentOutputStream = new ObjectOutputStream(
				new FileOutputStream(documentFileName))) {
			documentOutputStream.writeObject(pDocuments);
		}
	}

	public ISparseMatrix loadMatrix() throws IOException,
			ClassNotFoundException {
		String matrixFileName = documentSpacePath + "/" + MATRIX_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		try (ObjectInputStream matrixInputStream = new ObjectInputStream(
				new FileInputStream(matrixFileName))) {
			// A file holding any object other than an ISparseMatrix throws ClassCastException here.
			return (ISparseMatrix) matrixInputStream.readObject();
		}
	}

	public void saveMatrix(ISparseMatrix pMatrix) throws IOException {
		String matrixFileName = documentSpacePath + "/" + MATRIX_FILE_NAME;  //$NON-NLS-1$ //$NON-NLS-2$
		// Replaces any earlier matrix file with the single serialised matrix object.
		try (ObjectOutputStream matrixOutputStream = new ObjectOutputStream(
				new FileOutputStream(matrixFileName))) {
			matrixOutputStream.writeObject(pMatrix);
		}
	}

}

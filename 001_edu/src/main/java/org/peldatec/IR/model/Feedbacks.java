package org.peldatec.IR.model;

import java.util.LinkedList;
import java.util.List;

/**
 * <p><b>Description:</b>
 * This class is a container used to store and exchange the expectations
 * the user might gave in form of feedbacks. The user might either:
 * <ul>
 *   <li>Indicate a document as a correct match for its query</li>
 *   <li>Indicate a document as false positive for its query</li>
 * </ul>
 * </p>
 * <p><b>Tasks:</b><ul>
 * <li>Store and exchange the user's feedbacks</li>
 * </ul></p>
 *
 * @param <DocumentType> Type of data exchanged between the cleints
 * and the information retrieval system.
 */
public class Feedbacks<DocumentType>
{
	/**
	 * The document's considered a correct match by the user.
	 */
	private List<DocumentType> correctDocuments;
	/**
	 * The document's considered a false positive by the user.
	 */
	private List<DocumentType> falsePositiveDocuments;

	////////////////////////////////////////////////////////////////////////////
	// Public section
	////////////////////////////////////////////////////////////////////////////

	public Feedbacks()
	{
		// Both lists start empty rather than null, so a new Feedbacks with no entries can be
		// iterated and printed without null checks.
		correctDocuments = new LinkedList<DocumentType>();
		falsePositiveDocuments = new LinkedList<DocumentType>();
	}

	/**
	 * Return the document's considered as a correct match for the query by the user.
	 *
	 * @return The document's considered as a correct match for the query by the user.
	 */
	public List<DocumentType> getCorrectDocuments()
	{
		// This is the live list, not a copy; adding to it changes the feedback held by this
		// object.
		return correctDocuments;
	}

	/**
	 * Return the document's considered as a false positive for the query by the user.
	 *
	 * @return The document's considered as a false positive for the query by the user.
	 */
	public List<DocumentType> getFalsePositiveDocuments()
	{
		return falsePositiveDocuments;
	}

	/**
	 * Sets the document's considered as a correct match for the query by the user.
	 *
	 * @param pCorrectDocuments The document's considered as a correct match for the query by the user.
	 */
	public void setCorrectDocuments(List<DocumentType> pCorrectDocuments)
	{
		// The given list is stored as is, not copied, so later changes the caller makes to it show
		// through here, and a null argument makes getCorrectDocuments return null.
		correctDocuments = pCorrectDocuments;
	}

	/**
	 * Sets the document's considered as a false positive for the query by the user.
	 *
	 * @param pFalsePositiveDocuments The document's considered as a false positive for the query by the user.
	 */
	public void setFalsePositiveDocuments(List<DocumentType> pFalsePositiveDocuments)
	{
		falsePositiveDocuments = pFalsePositiveDocuments;
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString()
	{
		// Each list prints through its own toString, e.g. "Correct documents: [a, b] - False
		// positives: []".
		String str = "Correct documents: " + correctDocuments + " - ";
		str += "False positives: " + falsePositiveDocuments;
		return str;
    }
}

package org.peldatec.IR.model;

import java.util.LinkedList;
import java.util.List;

/**
 * This class provide the ability to store, and retrieve, a couple of list, one containing documents considered correct by the user, in respect of a query, and the second containing documents that the user does not consider matching the query.
 * @param <DocumentType> the type of the documents involved in this feedback, generally the same of the model.
 */
public class Feedbacks<DocumentType>
{
	 /**
	  * Both lists start empty, so the getters return null only after a setter has stored null.
	  */
	 private List<DocumentType> correctDocuments = new LinkedList<DocumentType>();
	 private List<DocumentType> falsePositiveDocuments = new LinkedList<DocumentType>();
	 /**
	  * Gets the list containing documents considered correct by the user, in respect of a query.
	  * @return the list of correct documents.
	  */
	 public List<DocumentType> getCorrectDocuments() {
		  // Returns the stored list itself, so a caller's changes to it alter this feedback.
		  return correctDocuments;
	 }
	 /**
	  * Gets the list containing documents considered as false positive by the user, in respect of a query.
	  * @return the list of false positive documents.
	  */
	 public List<DocumentType> getFalsePositiveDocuments() {
		  return falsePositiveDocuments;
	 }
	 /**
	  * Sets the list containing documents considered correct by the user, in respect of a query.
	  * @param pCorrectDocuments the list of correct documents to be setted.
	  */
	 public void setCorrectDocuments(List<DocumentType> pCorrectDocuments) {
		  // Keeps the given reference with no copy; a null is accepted and shows as "null" in
		  // toString.
		  correctDocuments = pCorrectDocuments;
	 }
	 /**
	  * Sets the list containing documents considered as false positive by the user, in respect of a query.
	  * @param pFalsePositiveDocuments the list of false positive documents to be set.
	  */
	 public void setFalsePositiveDocuments(List<DocumentType> pFalsePositiveDocuments) {
		  falsePositiveDocuments = pFalsePositiveDocuments;
	 }
	 /* (non-Javadoc)
	  * @see java.lang.Object#toString()
	  */
	 @Override
	 public String toString() {
		  String str = "Correct documents: " + correctDocuments + " - ";
		  str += "False positives: " + falsePositiveDocuments;
		  return str;
	 }
}

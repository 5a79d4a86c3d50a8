package org.peldatec.IR.C3;

import java.util.Iterator;
import java.util.List;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.model.IIRModel;
import org.peldatec.IR.model.LSI.LatentSemanticIndexing;
import org.peldatec.IR.model.LSI.SSVD.exception.InvalidSubspaceDimensionException;
import org.peldatec.IR.model.exception.InvalidQueryException;
import org.peldatec.IR.rankedList.IRankedList;
import org.peldatec.IR.rankedList.RankedListElement;

/**
 * Class that computes C3.
 * The value of C3 is the average similarity of the methods 
 * in a class.
 */
public class C3Calculator {
	private IIRModel<String, String> IRModel;
	/**
	 * Constructor
	 * @param pTermByDocumentMatrix	The term by document matrix.
	 * @param pWorkingFolder The folder used by the LSI model.
	 * @throws InvalidSubspaceDimensionException 
	 */
	public C3Calculator(ITermByDocumentMatrix<String, String> pTermByDocumentMatrix, String pWorkingFolder) throws InvalidSubspaceDimensionException{
		// Builds the LSI model over the given matrix in the working folder; the constructor may
		// throw InvalidSubspaceDimensionException.
		IRModel = new LatentSemanticIndexing<String, String>(pTermByDocumentMatrix, pWorkingFolder, 150, false);
	}
	/**
	 * 
	 * @param pMethodList The list of methods in the class whose C3
	 * has to be computed.
	 * @return The C3 value of the class.
	 */
	public double calculate(List<String> pMethodList){
		// NaN when the query fails, as for an empty ranked list, which gives 0.0/0.
		double c3Value = 0.0;
		double similaritySum = 0.0;
		
		try {
			// The method list is passed as both arguments, so every similarity summed below is
			// between methods of this class.
			IRankedList rankedList = IRModel.getRankedList(pMethodList, pMethodList, -1d);
			
			Iterator<RankedListElement> rankedListIterator = rankedList.iterator();
			
			while(rankedListIterator.hasNext()){
				//Sum the similarity values of the ranked list.
				RankedListElement<String>  rankedListElement = rankedListIterator.next();
				similaritySum = similaritySum + rankedListElement.getSimilarityValue();
			}
			
			//The avg over the elements of the ranked list.
			c3Value = similaritySum/rankedList.size();
			
		} catch (InvalidQueryException e) {
			// The error is printed, and NaN, not a cohesion value, is returned for this class.
			e.printStackTrace();
			c3Value = Double.NaN;
		}
		return c3Value;
	}
}

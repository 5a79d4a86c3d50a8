package org.peldatec.IR.model.vectorFeedbackPerformer;

import java.util.Map;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;

/**
 * This is the interface for objects which represent a algoritm for user feedback
 * processing.
 * 
 *
 * @param <DocumentType> String, Integer or object which used like document. 
 * @param <TermType> String, Integer or object which used like term.
 */
public interface IVectorFeedbackPerformer<DocumentType, TermType> {

    /**
     * Modifies values of vectors in the weighted term-by-document matrix 
     * corresponding to the queries on the basis user positive(true positive or
     * false negative) and false positive feedbacks feedbacks of query results. 
     * 
     * @param pMatrix Term-By-Document 
     * @param pUserFeedbacks one-to-one relation that matches user feedback with
     * query it attach to query result.
     * @return weighted matrix corresponding of input term-by-document matrix.
     * @throws IncorrectVectorSpaceException thrown in the case of incorrect 
     * vector space, e.g. different vectors 
     */
    ISparseMatrix apply( ITermByDocumentMatrix<DocumentType, TermType> pMatrix,
            Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks
    ) throws IncorrectVectorSpaceException;

    /**
     * Modifies values of columns in the weighted term-by-document matrix 
     * corresponding to the queries on the basis user positive(true positive or
     * false negative) and false positive feedbacks feedbacks of query results. 
     * 
     * @param pMatrix Term-By-Document 
     * @param pUserFeedbacks one-to-one relation that matches user feedback with
     * query it attach to query result.
     * @throws IncorrectVectorSpaceException thrown in the case of incorrect 
     * vector space, e.g. different vectors 
     */
    void apply( IMatrix pMatrix, Map<Integer, Feedbacks<Integer>> pUserFeedbacks
    ) throws IncorrectVectorSpaceException;
}

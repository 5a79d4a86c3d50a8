/*
 * Applies Rocchio relevance feedback to the query columns of a term-by-document matrix. For each
 * query in the feedback map, it sums the columns of the documents marked correct and of those
 * marked false positive, and divides each sum by its count. It then scales the query column by a,
 * the positive mean by b and the negative mean by g, and writes query plus positive minus negative
 * back into the query's column. One overload maps documents to columns through the
 * term-by-document matrix and returns its weighted matrix; the other takes column indices directly
 * and changes the given matrix in place.
 */
package org.peldatec.IR.model.vectorFeedbackPerformer;

import java.util.Iterator;
import java.util.Map;

import org.peldatec.IR.documentSpace.ITermByDocumentMatrix;
import org.peldatec.IR.documentSpace.exception.ObjectNotFoundException;
import org.peldatec.IR.matrix.IMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.InvalidIndexException;
import org.peldatec.IR.model.Feedbacks;
import org.peldatec.IR.model.exception.IncorrectVectorSpaceException;
import org.peldatec.IR.model.util.AdvanceMath;

/**
 * This object is a realization of Rochio algoritm for user feedback 
 * processing.<br>
 * <b>n</b> -  count of true positive or false negative feedbacks, 
 * which a giver retrieval result.<br>
 * <b>m</b> - count of false positive feedbacks, which a giver retrieval 
 * result.<br><br>
 * <b>U(i)</b> = U(i)*<b>a</b> +
 *              (U(i1)+...+U(in))*<b>b</b>/n -
 *              (V(i1)+...+V(im))*<b>g</b>/m <br><br>
 *     
 * @param <DocumentType> String, Integer or object which used like document. 
 * @param <TermType> String, Integer or object which used like term.
 */
public class StandardRochioVectorFeedbackPerformer<DocumentType, TermType> implements
        IVectorFeedbackPerformer<DocumentType, TermType> {

    /**
     * Weight a, multiplied into the query column before the feedback terms are added.
     */
    private double scaleQuery;
    /**
     * Weight b, divided by the number of correct documents to average their summed columns.
     */
    private double scalePositiveFeedbacks;
    /**
     * Weight g, divided by the number of false-positive documents to average their summed columns.
     */
    private double scaleNegativeFeedbacks;

    /**
     * With all weights 1, the new query is the query plus the mean of the correct columns minus
     * the mean of the false-positive columns.
     */
    public StandardRochioVectorFeedbackPerformer() {
        init( 1, 1, 1 );
    }

    /**
     * Construct object of type IVectorFeedbackPerformer.
     * 
     * @param pScaleQuery a
     * @param pScalePositiveFeedbacks b
     * @param pScaleNegativeFeedbacks g
     */
    public StandardRochioVectorFeedbackPerformer( double pScaleQuery,
            double pScalePositiveFeedbacks, double pScaleNegativeFeedbacks
    ) {
        init( pScaleQuery, pScalePositiveFeedbacks, pScaleNegativeFeedbacks );
    }

    @Override
    public ISparseMatrix apply( ITermByDocumentMatrix<DocumentType, TermType> pMatrix,
            Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks
    ) throws IncorrectVectorSpaceException {

        // This weighted matrix is read for every column and written for the updated query columns,
        // and it is the value returned.
        ISparseMatrix sparseMatrix = pMatrix.getWeightedMatrix();

        try {
            // Queries are handled in map iteration order. Each updated column is written before
            // the next query is read, so a later query that lists an earlier query as a feedback
            // document sums its updated values.
            Iterator<DocumentType> queryIterator = pUserFeedbacks.keySet().iterator();

            while ( queryIterator.hasNext() ) {
                DocumentType query = queryIterator.next();
                Feedbacks<DocumentType> feedbacks = pUserFeedbacks.get( query );
                // A query or feedback document with no column in pMatrix raises
                // ObjectNotFoundException, which is rethrown below as
                // IncorrectVectorSpaceException.
                int queryColumnIndex = pMatrix.getColumn( query );
                double[] queryColumn = sparseMatrix.getColumn( queryColumnIndex );

                Iterator<DocumentType> correctDocumentsIterator = feedbacks.getCorrectDocuments()
                        .iterator();

                // The accumulator starts as zeros of the query column's length, so an empty
                // correct set leaves a zero vector.
                double[] positiveFeedbacks = new double[queryColumn.length];

                while ( correctDocumentsIterator.hasNext() ) {
                    DocumentType correctDocument = correctDocumentsIterator.next();

                    double[] correctDocumentColumn = sparseMatrix.getColumn( pMatrix
                            .getColumn( correctDocument ) );

                    positiveFeedbacks = AdvanceMath.sum( positiveFeedbacks,
                            correctDocumentColumn );
                }

                Iterator<DocumentType> falsePositivesDocumentsIterator = feedbacks
                        .getFalsePositiveDocuments().iterator();

                double[] negativeFeedbacks = new double[queryColumn.length];

                while ( falsePositivesDocumentsIterator.hasNext() ) {
                    DocumentType falsePositiveDocument = falsePositivesDocumentsIterator
                            .next();
                    double[] falsePositiveDocumentColumn = sparseMatrix
                            .getColumn( pMatrix.getColumn( falsePositiveDocument ) );

                    negativeFeedbacks = AdvanceMath.sum( negativeFeedbacks,
                            falsePositiveDocumentColumn );
                }

                // Example with a=b=g=1: query [1,0], correct columns [2,0] and [0,2] sum to [2,2],
                // times 1/2 gives [1,1]. One false positive [0,4] times 1 gives [0,4]. The result
                // is [1,0]+[1,1]-[0,4] = [2,-3].
                queryColumn = AdvanceMath.mul( scaleQuery, queryColumn );

                double scalePositive = 0.0D;
                // The count check avoids dividing by zero; with no correct documents the scale
                // stays 0 and the positive term adds nothing.
                if ( feedbacks.getCorrectDocuments().size() != 0 ) {
                    scalePositive = scalePositiveFeedbacks
                            / feedbacks.getCorrectDocuments().size();
                }

                double scaleNegative = 0.0D;
                // Likewise, with no false positives the negative term is multiplied by 0 and
                // subtracts nothing.
                if ( feedbacks.getFalsePositiveDocuments().size() != 0 ) {
                    scaleNegative = scaleNegativeFeedbacks
                            / feedbacks.getFalsePositiveDocuments().size();
                }

                positiveFeedbacks = AdvanceMath.mul( scalePositive, positiveFeedbacks );
                negativeFeedbacks = AdvanceMath.mul( scaleNegative, negativeFeedbacks );

                queryColumn = AdvanceMath.sum( queryColumn, positiveFeedbacks );
                queryColumn = AdvanceMath.sub( queryColumn, negativeFeedbacks );

                for ( int i = 0; i < queryColumn.length; ++i ) {
                    // Array element i is written to row i + 1, so rows are addressed from 1 when
                    // setting values.
                    sparseMatrix.set( i + 1, queryColumnIndex, queryColumn[i] );
                }
            }
        } catch ( InvalidIndexException e ) {
            // Index and lookup failures both surface as the interface's exception, carrying only
            // the message.
            throw new IncorrectVectorSpaceException( e.getMessage() );
        } catch ( ObjectNotFoundException e ) {
            throw new IncorrectVectorSpaceException( e.getMessage() );
        }

        return sparseMatrix;
    }

    /**
     * Keys and feedback entries are column indices used as they are, with no document lookup;
     * results are written into pMatrix itself.
     */
    @Override
    public void apply( IMatrix pMatrix, Map<Integer, Feedbacks<Integer>> pUserFeedbacks
    ) throws IncorrectVectorSpaceException {
        try {
            Iterator<Integer> iterator = pUserFeedbacks.keySet().iterator();

            while ( iterator.hasNext() ) {
                Integer queryColumnIndex = iterator.next();
                Feedbacks<Integer> feedbacks = pUserFeedbacks.get( queryColumnIndex );
                // The same index is used to read the query column and later to write the updated
                // values back.
                double[] queryColumn = pMatrix.getColumn( queryColumnIndex );

                Iterator<Integer> correctDocumentsIterator = feedbacks.getCorrectDocuments()
                        .iterator();

                double[] positiveFeedbacks = new double[queryColumn.length];

                while ( correctDocumentsIterator.hasNext() ) {
                    Integer correctDocumentColumnIndex = correctDocumentsIterator.next();
                    double[] correctDocumentColumn = pMatrix
                            .getColumn( correctDocumentColumnIndex );

                    positiveFeedbacks = AdvanceMath.sum( positiveFeedbacks,
                            correctDocumentColumn );
                }

                Iterator<Integer> falsePositivesDocumentsIterator = feedbacks
                        .getFalsePositiveDocuments().iterator();

                double[] negativeFeedbacks = new double[queryColumn.length];

                while ( falsePositivesDocumentsIterator.hasNext() ) {
                    Integer falsePositiveDocumentColumnIndex = falsePositivesDocumentsIterator
                            .next();
                    double[] falsePositiveDocumentColumn = pMatrix
                            .getColumn( falsePositiveDocumentColumnIndex );

                    negativeFeedbacks = AdvanceMath.sum( negativeFeedbacks,
                            falsePositiveDocumentColumn );
                }

                queryColumn = AdvanceMath.mul( scaleQuery, queryColumn );

                double scalePositive = 0.0D;
                if ( feedbacks.getCorrectDocuments().size() != 0 ) {
                    scalePositive = scalePositiveFeedbacks
                            / feedbacks.getCorrectDocuments().size();
                }
                double scaleNegative = 0.0D;
                if ( feedbacks.getFalsePositiveDocuments().size() != 0 ) {
                    scaleNegative = scaleNegativeFeedbacks
                            / feedbacks.getFalsePositiveDocuments().size();
                }

                positiveFeedbacks = AdvanceMath.mul( scalePositive, positiveFeedbacks );
                negativeFeedbacks = AdvanceMath.mul( scaleNegative, negativeFeedbacks );

                queryColumn = AdvanceMath.sum( queryColumn, positiveFeedbacks );
                queryColumn = AdvanceMath.sub( queryColumn, negativeFeedbacks );

                for ( int i = 0; i < queryColumn.length; ++i ) {
                    // Writes with 1-based rows, the same as the other overload.
                    pMatrix.set( i + 1, queryColumnIndex, queryColumn[i] );
                }
            }
        } catch ( InvalidIndexException e ) {
            throw new IncorrectVectorSpaceException( e.getMessage() );
        }
    }

    /**
     * Shared by both constructors, so the three weights are set only here.
     */
    private void init( double pScaleQuery, double pScalePositiveFeedbacks,
            double pScaleNegativeFeedbacks
    ) {
        scaleQuery = pScaleQuery;
        scalePositiveFeedbacks = pScalePositiveFeedbacks;
        scaleNegativeFeedbacks = pScaleNegativeFeedbacks;
    }
}

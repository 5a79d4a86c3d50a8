/*
 * Rewrites each query column of a term-by-document weight matrix with Rocchio relevance feedback:
 * the new column is the query weighted by scaleQuery, plus the average of the judged-correct
 * document columns weighted by scalePositiveFeedbacks, minus the average of the false-positive
 * columns weighted by scaleNegativeFeedbacks. One entry point takes document objects and resolves
 * their column numbers through the term-by-document matrix, then returns the modified weighted
 * matrix. The other takes integer column indices on a plain matrix and writes zero wherever the
 * result is NaN or positive infinity. Queries are updated one after another and each result is
 * written back before the next, so the map's iteration order matters when a query column is also
 * listed as feedback for another query.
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

public class StandardRochioVectorFeedbackPerformer<DocumentType, TermType> implements
        IVectorFeedbackPerformer<DocumentType, TermType> {

    /**
     * Rocchio weights set only through init; they are never changed after construction.
     */
    private double scaleQuery;
    private double scalePositiveFeedbacks;
    private double scaleNegativeFeedbacks;

    /**
     * Defaults to weight 1 for all three terms, so the query, the positive centroid and the
     * negative centroid count equally.
     */
    public StandardRochioVectorFeedbackPerformer() {
        init(1d, 1d, 1d);
    }

    public StandardRochioVectorFeedbackPerformer(double pScaleQuery,
                                                 double pScalePositiveFeedbacks, double pScaleNegativeFeedbacks) {
        init(pScaleQuery, pScalePositiveFeedbacks, pScaleNegativeFeedbacks);

    }

    /**
     * The columns of pMatrix.getWeightedMatrix() are changed in place, and that same matrix
     * reference is returned.
     */
    @Override
    public ISparseMatrix apply(
            ITermByDocumentMatrix<DocumentType, TermType> pMatrix,
            Map<DocumentType, Feedbacks<DocumentType>> pUserFeedbacks)
            throws IncorrectVectorSpaceException {

        ISparseMatrix sparseMatrix = pMatrix.getWeightedMatrix();

        try {

            Iterator<DocumentType> queryIterator = pUserFeedbacks.keySet()
                    .iterator();
            while (queryIterator.hasNext()) {

                DocumentType query = queryIterator.next();

                Feedbacks<DocumentType> feedbacks = pUserFeedbacks.get(query);
                // Both the query and its feedback documents are looked up by object, so an unknown
                // document raises ObjectNotFoundException, which is rethrown below.
                int queryColumnIndex = pMatrix.getColumn(query);
                double[] queryColumn = sparseMatrix.getColumn(queryColumnIndex);

                Iterator<DocumentType> correctDocumentsIterator = feedbacks
                        .getCorrectDocuments().iterator();
                // Zero-filled accumulator the size of a query column, so an empty correct-document
                // list leaves it all zeros.
                double[] positiveFeedbacks = new double[queryColumn.length];
                while (correctDocumentsIterator.hasNext()) {
                    DocumentType correctDocument = correctDocumentsIterator.next();

                    double[] correctDocumentColumn = sparseMatrix
                            .getColumn(pMatrix.getColumn(correctDocument));

                    positiveFeedbacks = AdvanceMath.sum(positiveFeedbacks,
                            correctDocumentColumn);
                }

                Iterator<DocumentType> falsePositivesDocumentsIterator = feedbacks
                        .getFalsePositiveDocuments().iterator();
                double[] negativeFeedbacks = new double[queryColumn.length];
                while (falsePositivesDocumentsIterator.hasNext()) {
                    DocumentType falsePositiveDocument = falsePositivesDocumentsIterator
                            .next();

                    double[] falsePositiveDocumentColumn = sparseMatrix
                            .getColumn(pMatrix
                                    .getColumn(falsePositiveDocument));

                    negativeFeedbacks = AdvanceMath.sum(negativeFeedbacks,
                            falsePositiveDocumentColumn);

                }

                queryColumn = AdvanceMath.mul(scaleQuery, queryColumn);
                // Dividing the weight by the document count turns the summed columns into a
                // weighted mean, e.g. weight 0.75 with 3 correct documents gives 0.25 per
                // document. An empty list gives 0 and avoids dividing by zero.
                double scalePositive = feedbacks.getCorrectDocuments()
                        .size() != 0 ? scalePositiveFeedbacks
                        / feedbacks.getCorrectDocuments().size() : 0d;
                double scaleNegative = feedbacks.getFalsePositiveDocuments()
                        .size() != 0 ? scaleNegativeFeedbacks
                        / feedbacks.getFalsePositiveDocuments().size() : 0d;

                positiveFeedbacks = AdvanceMath.mul(scalePositive,
                        positiveFeedbacks);
                negativeFeedbacks = AdvanceMath.mul(scaleNegative,
                        negativeFeedbacks);

                queryColumn = AdvanceMath.sum(queryColumn, positiveFeedbacks);
                // Worked example with every weight 1: query [1,0], correct columns [1,2] and [3,0]
                // sum to [4,2] and halve to [2,1], one false positive [0,1] stays [0,1], so the
                // result is [1+2-0, 0+1-1] = [3,0].
                queryColumn = AdvanceMath.sub(queryColumn, negativeFeedbacks);

                // The column array is zero-based while set takes row i+1, so matrix rows are
                // addressed from 1.
                for (int i = 0; i < queryColumn.length; i++) {
                    sparseMatrix.set(i + 1, queryColumnIndex, queryColumn[i]);
                }

            }

            return sparseMatrix;

        } catch (InvalidIndexException e) {
            // Index and lookup failures are both reported to callers as
            // IncorrectVectorSpaceException, carrying the original message.
            throw new IncorrectVectorSpaceException(e.getMessage());
        } catch (ObjectNotFoundException e) {
            throw new IncorrectVectorSpaceException(e.getMessage());
        }

    }

    /**
     * Map keys and the feedback entries are taken directly as column indices of pMatrix, and
     * nothing is returned because pMatrix itself is overwritten.
     */
    @Override
    public void apply(IMatrix pMatrix,
                      Map<Integer, Feedbacks<Integer>> pUserFeedbacks)
            throws IncorrectVectorSpaceException {

        try {

            Iterator<Integer> queryIterator = pUserFeedbacks.keySet()
                    .iterator();
            while (queryIterator.hasNext()) {

                Integer queryColumnIndex = queryIterator.next();

                Feedbacks<Integer> feedbacks = pUserFeedbacks
                        .get(queryColumnIndex);
                // A column index outside the matrix surfaces as InvalidIndexException and aborts
                // the whole run; queries already processed keep their new values.
                double[] queryColumn = pMatrix.getColumn(queryColumnIndex);

                Iterator<Integer> correctDocumentsIterator = feedbacks
                        .getCorrectDocuments().iterator();
                double[] positiveFeedbacks = new double[queryColumn.length];
                while (correctDocumentsIterator.hasNext()) {
                    Integer correctDocumentColumnIndex = correctDocumentsIterator
                            .next();

                    double[] correctDocumentColumn = pMatrix
                            .getColumn(correctDocumentColumnIndex);

                    positiveFeedbacks = AdvanceMath.sum(positiveFeedbacks,
                            correctDocumentColumn);
                }

                Iterator<Integer> falsePositivesDocumentsIterator = feedbacks
                        .getFalsePositiveDocuments().iterator();
                double[] negativeFeedbacks = new double[queryColumn.length];
                while (falsePositivesDocumentsIterator.hasNext()) {
                    Integer falsePositiveDocumentColumnIndex = falsePositivesDocumentsIterator
                            .next();

                    double[] falsePositiveDocumentColumn = pMatrix
                            .getColumn(falsePositiveDocumentColumnIndex);

                    negativeFeedbacks = AdvanceMath.sum(negativeFeedbacks,
                            falsePositiveDocumentColumn);

                }

                queryColumn = AdvanceMath.mul(scaleQuery, queryColumn);
                // Same averaging as the object-keyed method: the weight is split over the listed
                // documents, or zero when the list is empty.
                double scalePositive = feedbacks.getCorrectDocuments()
                        .size() != 0 ? scalePositiveFeedbacks
                        / feedbacks.getCorrectDocuments().size() : 0d;
                double scaleNegative = feedbacks.getFalsePositiveDocuments()
                        .size() != 0 ? scaleNegativeFeedbacks
                        / feedbacks.getFalsePositiveDocuments().size() : 0d;

                positiveFeedbacks = AdvanceMath.mul(scalePositive,
                        positiveFeedbacks);
                negativeFeedbacks = AdvanceMath.mul(scaleNegative,
                        negativeFeedbacks);

                queryColumn = AdvanceMath.sum(queryColumn, positiveFeedbacks);
                queryColumn = AdvanceMath.sub(queryColumn, negativeFeedbacks);

                for (int i = 0; i < queryColumn.length; i++) {
                    // Only NaN and positive infinity are replaced by 0 before writing; every other
                    // value, negative ones included, is stored unchanged.
                    if (Double.isNaN(queryColumn[i])
                            || queryColumn[i] == Double.POSITIVE_INFINITY) {
                        pMatrix.set(i + 1, queryColumnIndex, 0d);
                    } else {
                        pMatrix.set(i + 1, queryColumnIndex, queryColumn[i]);
                    }
                }

            }

        } catch (InvalidIndexException e) {
            throw new IncorrectVectorSpaceException(e.getMessage());
        }

    }

    /**
     * Shared by both constructors so the three weights are assigned in one place.
     */
    private void init(double pScaleQuery, double pScalePositiveFeedbacks,
                      double pScaleNegativeFeedbacks) {
        this.scaleQuery = pScaleQuery;
        this.scalePositiveFeedbacks = pScalePositiveFeedbacks;
        this.scaleNegativeFeedbacks = pScaleNegativeFeedbacks;

    }

}

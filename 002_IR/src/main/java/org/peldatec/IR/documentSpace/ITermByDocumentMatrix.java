/*
 * Contract for a matrix of term counts per document: documents map to columns and terms to rows,
 * lookups that miss throw ObjectNotFoundException, a replaceable weigher produces the weighted
 * view, and save and load persist the state.
 */
package org.peldatec.IR.documentSpace;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.peldatec.IR.documentSpace.exception.ObjectNotFoundException;
import org.peldatec.IR.documentSpace.weigher.IWeigherSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;

public interface ITermByDocumentMatrix<DocumentType, TermType> {
    void addDocument(DocumentType pDocument, Map<TermType, Integer> pTerms);

    boolean contains(DocumentType pDocument);

    boolean containsAll(Collection<DocumentType> pDocuments);

    int getColumn(DocumentType pDocument) throws ObjectNotFoundException;

    DocumentType getDocument(int pColumn);

    int getDocumentCount();

    int getRow(TermType pTerm) throws ObjectNotFoundException;

    TermType getTerm(int pRow);

    int getTermCount();

    IWeigherSparseMatrix getWeigher();

    /**
     * Returns the counts after weighting by the current weigher.
     */
    ISparseMatrix getWeightedMatrix();

    boolean isEmpty();

    /**
     * Throws ObjectNotFoundException when the document is not stored.
     */
    void removeDocument(DocumentType pDocument) throws ObjectNotFoundException;

    void setWeigher(IWeigherSparseMatrix pWeigherMatrix);

    void save() throws IOException;

    void load() throws IOException, ClassNotFoundException;
}

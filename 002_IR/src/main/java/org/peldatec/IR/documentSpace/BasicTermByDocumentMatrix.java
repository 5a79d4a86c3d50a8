/*
 * Term-by-document count matrix: each document is a column, each distinct term a row, and a cell
 * holds how often the term occurs in the document. A sparse matrix keeps the raw counts while four
 * sorted maps translate between documents and 1-based column numbers and between terms and 1-based
 * row numbers; adding or removing a document updates the matrix, the maps and the two counters
 * together. Weighting happens only when the weighted matrix is requested, and save and load move
 * the raw matrix and the forward maps through a file storage built from the given path.
 */
package org.peldatec.IR.documentSpace;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.peldatec.IR.documentSpace.exception.ObjectNotFoundException;
import org.peldatec.IR.documentSpace.storage.FileDocumentSpaceStorage;
import org.peldatec.IR.documentSpace.storage.IDocumentSpaceStorage;
import org.peldatec.IR.documentSpace.weigher.BasicWeigher;
import org.peldatec.IR.documentSpace.weigher.IWeigherSparseMatrix;
import org.peldatec.IR.matrix.BasicMatrix;
import org.peldatec.IR.matrix.CSCSparseMatrix;
import org.peldatec.IR.matrix.ISparseMatrix;
import org.peldatec.IR.matrix.exception.IncorrectDimensionException;
import org.peldatec.IR.matrix.exception.InvalidIndexException;

public class BasicTermByDocumentMatrix<DocumentType, TermType>
        implements ITermByDocumentMatrix<DocumentType, TermType> {
    /**
     * Column number to document; its keys stay 1..documentCount with no gaps because removal
     * renumbers the columns after the removed one.
     */
    protected Map<Integer, DocumentType> columnToDocument;
    private int documentCount;
    protected Map<DocumentType, Integer> documentToColumn;
    private ISparseMatrix matrix;
    /**
     * Row number to term, kept gap-free like the column map; toString relies on its values coming
     * out in row order.
     */
    protected Map<Integer, TermType> rowToTerm;
    private int termCount;
    protected Map<TermType, Integer> termToRow;
    /**
     * Weigher used by getWeightedMatrix each time it is called; replacing it affects later calls
     * only.
     */
    private IWeigherSparseMatrix weigherMatrix;
    private IDocumentSpaceStorage<DocumentType, TermType> documentSpaceStorage;

    /**
     * Uses BasicWeigher as the default weighting.
     */
    public BasicTermByDocumentMatrix(String pDocumentSpacePath) {
        init(new BasicWeigher(), pDocumentSpacePath);
    }

    public BasicTermByDocumentMatrix(IWeigherSparseMatrix pWeigherSparseMatrix, String pDocumentSpacePath) {
        init(pWeigherSparseMatrix, pDocumentSpacePath);
    }

    /**
     * Appends the document as a new last column and writes each term's occurrence count into it,
     * creating a row for any term not seen before. Example: on an empty matrix, adding d1 with
     * {a=2, b=1} gives column 1 and rows 1 and 2; adding d2 with {b=3, c=1} gives column 2, reuses
     * row 2 for b and adds row 3 for c.
     */
    public void addDocument(DocumentType pDocument, Map<TermType, Integer> pTerms) {
        try {
            // Pre-increment makes columns 1-based: the first document gets column 1.
            int documentColumn = ++this.documentCount;
            this.matrix.increaseColumns(1);

            this.columnToDocument.put(new Integer(documentColumn), pDocument);
            this.documentToColumn.put(pDocument, new Integer(documentColumn));

            Iterator<TermType> termsIterator = pTerms.keySet().iterator();
            while (termsIterator.hasNext()) {
                TermType term = termsIterator.next();
                Integer occurrences = pTerms.get(term);

                Integer row = this.termToRow.get(term);
                int termRow;
                if (row != null) {
                    termRow = row.intValue();
                } else {
                    termRow = ++this.termCount;
                    // The matrix must grow by one row before set can write to the new row index.
                    this.matrix.increaseRows(1);

                    this.termToRow.put(term, new Integer(termRow));
                    this.rowToTerm.put(new Integer(termRow), term);
                }

                // Counts are stored as doubles; terms absent from pTerms leave their cells in this
                // column empty.
                this.matrix.set(termRow, documentColumn, occurrences.doubleValue());
            }
        } catch (IncorrectDimensionException e) {
        } catch (InvalidIndexException e) {
        }
    }

    /**
     * Searches the map values one by one, while containsAll uses key lookups in the inverse map.
     */
    public boolean contains(DocumentType pDocument) {
        return this.columnToDocument.containsValue(pDocument);
    }

    public boolean containsAll(Collection<DocumentType> pDocuments) {
        return this.documentToColumn.keySet().containsAll(pDocuments);
    }

    public int getColumn(DocumentType pDocument) throws ObjectNotFoundException {
        Integer column = this.documentToColumn.get(pDocument);
        if (column == null) {
            throw new ObjectNotFoundException("Document not found");
        }
        return column.intValue();
    }

    /**
     * Returns null for a column with no document, such as 0 or one past the count.
     */
    public DocumentType getDocument(int pColumn) {
        return this.columnToDocument.get(pColumn);
    }

    public int getDocumentCount() {
        return this.documentCount;
    }

    public int getRow(TermType pTerm) throws ObjectNotFoundException {
        Integer row = this.termToRow.get(pTerm);
        if (row == null) {
            throw new ObjectNotFoundException("Term not found");
        }
        return row.intValue();
    }

    public TermType getTerm(int pRow) {
        return this.rowToTerm.get(pRow);
    }

    public int getTermCount() {
        return this.termCount;
    }

    public IWeigherSparseMatrix getWeigher() {
        return this.weigherMatrix;
    }

    /**
     * Builds the weighted matrix from the raw counts on every call, so weights reflect the
     * documents present at that moment.
     */
    public ISparseMatrix getWeightedMatrix() {
        return this.weigherMatrix.weigh(this.matrix);
    }

    public boolean isEmpty() {
        return this.columnToDocument.isEmpty();
    }

    /**
     * Removes the document's column, then closes the gap so later columns move down by one and
     * drops terms no remaining document uses. The map entries go first so fillBlanks does not
     * carry the removed document into the rebuilt maps.
     */
    public void removeDocument(DocumentType pDocument) throws ObjectNotFoundException {
        Integer column = this.documentToColumn.get(pDocument);
        if (column == null) {
            throw new ObjectNotFoundException();
        }

        this.columnToDocument.remove(column);
        this.documentToColumn.remove(pDocument);
        int documentColumn = column.intValue();
        try {
            this.matrix.removeColumn(documentColumn);
        } catch (InvalidIndexException e) {
        }
        this.documentCount -= 1;
        fillBlanks(documentColumn);
    }


    public void setWeigher(IWeigherSparseMatrix pWeigherMatrix) {
        this.weigherMatrix = pWeigherMatrix;
    }

    /**
     * Renders a dense table: a header of documents in column order, then one line per term with
     * its counts in each column. Returns an empty string when no document is stored.
     */
    public String toString() {
        String strMatrix = "";
        if (isEmpty()) {
            return strMatrix;
        }
        BasicMatrix matrix = null;
        try {
            matrix = new BasicMatrix(this.matrix.getRowCount(), this.matrix.getColumnCount());
            // Copies each stored value to its row and column in a dense matrix so every cell,
            // empty ones included, can be read by index.
            for (int i = 0; i < this.matrix.getNotNullValues().length; i++)
                matrix.set(this.matrix.getNotNullRowIndices()[i], this.matrix.getNotNullColumnIndices()[i], this.matrix.getNotNullValues()[i]);
        } catch (IncorrectDimensionException e) {
        } catch (InvalidIndexException e) {
        }
        String aux;
        Iterator<DocumentType> documentIterator = this.columnToDocument.values().iterator();
        strMatrix = "\t\t";
        while (documentIterator.hasNext()) {
            aux = documentIterator.next().toString();
            strMatrix = strMatrix + aux + "\t\t";
        }

        strMatrix = strMatrix + "\n";
        Object[] terms = this.rowToTerm.values().toArray();
        // Term i sits at array index i-1 because the row keys run 1..n in sorted order.
        for (int i = 1; i <= matrix.getRowCount(); i++) {
            aux = terms[(i - 1)].toString();
            // Terms of up to five characters get two tabs and longer ones one, to keep the count
            // columns roughly aligned.
            if (aux.length() <= 5)
                strMatrix = strMatrix + aux + "\t\t";
            else {
                strMatrix = strMatrix + aux + "\t";
            }
            for (int j = 1; j <= matrix.getColumnCount(); j++) {
                try {
                    strMatrix = strMatrix + matrix.elementAt(i, j) + "\t\t";
                } catch (InvalidIndexException e) {
                }
            }
            strMatrix = strMatrix + "\n";
        }

        return strMatrix;
    }

    /**
     * Renumbers both document maps after column pDocumentColumn was removed, then deletes rows
     * left with no values. Example: removing column 2 of 4 maps 3 to 2 and 4 to 3, and a term
     * found only in that document now has an empty row and is dropped. New maps are built rather
     * than edited in place because shifted keys would collide with keys not yet moved.
     */
    private void fillBlanks(int pDocumentColumn) {
        Map<Integer, DocumentType> newColumnToDocument = new TreeMap<>();
        Map<DocumentType, Integer> newDocumentToColumn = new TreeMap<>();

        Iterator<Integer> columnIterator = this.columnToDocument.keySet().iterator();
        while (columnIterator.hasNext()) {
            Integer column = columnIterator.next();
            DocumentType document = this.columnToDocument.get(column);
            int documentColumn = column.intValue();
            if (documentColumn > pDocumentColumn) {
                column = new Integer(column.intValue() - 1);
            }
            newColumnToDocument.put(column, document);
            newDocumentToColumn.put(document, column);
        }

        this.documentToColumn = newDocumentToColumn;
        this.columnToDocument = newColumnToDocument;

        int i = 1;
        // i advances only when row i is kept, because removing a row shifts the next row into
        // position i, so consecutive empty rows are all caught.
        while (i <= this.matrix.getRowCount())
            if (this.matrix.isNullRow(i)) {
                try {
                    this.matrix.removeRow(i);
                    this.termCount -= 1;
                } catch (InvalidIndexException e) {
                }
                // Drops the term before fillTermBlank shifts every higher row down by one.
                this.rowToTerm.remove(new Integer(i));
                fillTermBlank(i);
            } else {
                i++;
            }
    }

    /**
     * Same renumbering as fillBlanks, for rows: every row above pRowTerm moves down by one, with
     * both term maps rebuilt together.
     */
    private void fillTermBlank(int pRowTerm) {
        Map<Integer, TermType> newRowToTerm = new TreeMap<>();
        Map<TermType, Integer> newTermToRow = new TreeMap<>();

        Iterator<Integer> rowIterator = this.rowToTerm.keySet().iterator();
        while (rowIterator.hasNext()) {
            Integer row = rowIterator.next();
            TermType term = this.rowToTerm.get(row);
            int rowTerm = row.intValue();
            if (rowTerm > pRowTerm) {
                row = new Integer(row.intValue() - 1);
            }
            newRowToTerm.put(row, term);
            newTermToRow.put(term, row);
        }

        this.termToRow = newTermToRow;
        this.rowToTerm = newRowToTerm;
    }


    /**
     * Starts with an empty 0-by-0 sparse matrix and empty maps; all four are TreeMaps, so
     * documents and terms used as keys must be mutually comparable. If the storage cannot be
     * created the error is printed and the storage field stays null.
     */
    private void init(IWeigherSparseMatrix pWeigherSparseMatrix, String pDocumentSpacePath) {
        this.matrix = new CSCSparseMatrix(0, 0);
        this.weigherMatrix = pWeigherSparseMatrix;
        this.columnToDocument = new TreeMap<>();
        this.documentToColumn = new TreeMap<>();
        this.rowToTerm = new TreeMap<>();
        this.termToRow = new TreeMap<>();
        this.documentCount = 0;
        this.termCount = 0;
        try {
            this.documentSpaceStorage = new FileDocumentSpaceStorage<>(
                    pDocumentSpacePath);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes the raw matrix, then the row-to-term and column-to-document maps; the inverse maps
     * are not stored because load rebuilds them.
     */
    public void save() throws IOException {
        this.documentSpaceStorage.saveMatrix(this.matrix);
        this.documentSpaceStorage.saveTerms(this.rowToTerm);
        this.documentSpaceStorage.saveDocuments(this.columnToDocument);
    }

    /**
     * Replaces the matrix and both forward maps with the stored ones, then rebuilds each inverse
     * map from them and sets each counter to its map's size, so lookups and counts match what was
     * loaded.
     */
    public void load() throws IOException, ClassNotFoundException {
        this.matrix = this.documentSpaceStorage.loadMatrix();
        this.rowToTerm = this.documentSpaceStorage.loadTerms();
        this.termToRow.clear();
        Iterator<Integer> rowIterator = this.rowToTerm.keySet().iterator();
        while (rowIterator.hasNext()) {
            Integer row = rowIterator.next();
            TermType term = this.rowToTerm.get(row);
            this.termToRow.put(term, row);
        }
        this.termCount = this.termToRow.size();
        this.columnToDocument = this.documentSpaceStorage.loadDocuments();
        this.documentToColumn.clear();
        Iterator<Integer> columnIterator = this.columnToDocument.keySet().iterator();
        while (columnIterator.hasNext()) {
            Integer column = columnIterator.next();
            DocumentType document = this.columnToDocument.get(column);
            this.documentToColumn.put(document, column);
        }
        this.documentCount = this.columnToDocument.size();
    }
}

/*
 * Maintains a term-by-document count matrix in which each document occupies a column and each
 * distinct term a row, both numbered from 1. Two pairs of maps translate between documents or
 * terms and those indices. addDocument appends a column and adds rows for unseen terms.
 * removeDocument deletes the column, renumbers the later ones, and drops any term rows left empty.
 * Weighting is applied on request by the configured weigher to the stored counts, and save and
 * load move the matrix and the index-to-object maps through a file storage rooted at the given
 * path.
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

public class BasicTermByDocumentMatrix<DocumentType, TermType> implements ITermByDocumentMatrix<DocumentType, TermType> 
{
    /**
     * Number of document columns; the next document gets documentCount + 1 because columns start
     * at 1.
     */
    private int documentCount;
    private ISparseMatrix matrix;
    private int termCount;
    private IWeigherSparseMatrix weigherMatrix;
    /**
     * These four maps are kept as mutual inverses matching the matrix indices; add, remove and
     * load update both directions together.
     */
    protected Map<Integer, DocumentType> columnToDocument;
    protected Map<DocumentType, Integer> documentToColumn;
    protected Map<Integer, TermType> rowToTerm;
    protected Map<TermType, Integer> termToRow;
    private IDocumentSpaceStorage<DocumentType, TermType> documentSpaceStorage;
    
    // ---CONSTRUCTOR
    public BasicTermByDocumentMatrix(String pDocumentSpacePath)
    {
        // Falls back to BasicWeigher when no weigher is supplied.
        this.init(new BasicWeigher(), pDocumentSpacePath);
    }
    
    public BasicTermByDocumentMatrix(IWeigherSparseMatrix pWeigherSparseMatrix, String pDocumentSpacePath)
    {
        this.init(pWeigherSparseMatrix, pDocumentSpacePath);
    }
    
    // ---METHODS
    @Override
    public void addDocument(DocumentType pDocument, Map<TermType, Integer> pTerms)
  {
        
        try
        {
            // Pre-increment makes the first document column 1; with two documents stored, the next
            // gets column 3. A document added twice gets a second column, and documentToColumn
            // then points only to the newer one.
            int column = ++this.documentCount;
            // Widens the matrix first so the new column index exists before any set call uses it.
            this.matrix.increaseColumns(1);
            this.columnToDocument.put(new Integer(column), pDocument);
            this.documentToColumn.put(pDocument, new Integer(column));
            
            Iterator<TermType> termsIterator = pTerms.keySet().iterator();
            while (termsIterator.hasNext())
            {
                int row;
                TermType term = termsIterator.next();
                Integer occurrences = pTerms.get(term);
                // A known term reuses its row; an unseen term takes termCount + 1 and a new matrix
                // row.
                Integer myRow = this.termToRow.get(term);
                if (myRow != null)
                    row = myRow.intValue();
                else
                {
                    row = ++this.termCount;
                    this.matrix.increaseRows(1);
                    this.termToRow.put(term, new Integer(row));
                    this.rowToTerm.put(new Integer(row), term);
                }
                // Stores the raw occurrence count; a null count in pTerms throws
                // NullPointerException on doubleValue.
                this.matrix.set(row, column, occurrences.doubleValue());
            }
        }
        catch (IncorrectDimensionException idexc)
        {
           
        }
        catch (InvalidIndexException iiexc)
        {
           
        }
    }
    
    @Override
	public boolean contains(DocumentType pDocument) 
    {
        // Searches the map values, which is linear in the document count, while containsAll uses
        // the key set of documentToColumn.
        return this.columnToDocument.containsValue(pDocument);
    }
    
    @Override
	public boolean containsAll(Collection<DocumentType> pDocuments) 
    {
        return this.documentToColumn.keySet().containsAll(pDocuments);
    }
    
    @Override
	public int getColumn(DocumentType pDocument) throws ObjectNotFoundException 
    {
        Integer column = this.documentToColumn.get(pDocument);
        if (column == null)
            throw new ObjectNotFoundException("Document not found");
        return column.intValue();
    }
    
    @Override
	public DocumentType getDocument(int pColumn)
    {
        // Returns null for any column with no document, such as 0 or an index past the count.
        return this.columnToDocument.get(pColumn);
    }
    
    @Override
	public int getDocumentCount() 
    {
        return this.documentCount;
    }
    
    @Override
	public int getRow(TermType pTerm) throws ObjectNotFoundException 
    {
        Integer row = this.termToRow.get(pTerm);
        if (row == null)
            throw new ObjectNotFoundException("Term not found");
        return row.intValue();
    }
    
    @Override
	public TermType getTerm(int pRow)
    {
        return this.rowToTerm.get(pRow);
    }
    
    @Override
	public int getTermCount()
    {
        return this.termCount;
    }
    
    @Override
	public IWeigherSparseMatrix getWeigher()
    {
        return this.weigherMatrix;
    }
    
    @Override
	public ISparseMatrix getWeightedMatrix()
    {
        // Recomputes the weighted matrix from the stored counts on every call.
        return this.weigherMatrix.weigh(this.matrix);
    }
    
    @Override
	public boolean isEmpty()
    {
        return this.columnToDocument.isEmpty();
    }
    
    @Override
	public void removeDocument(DocumentType pDocument) throws ObjectNotFoundException
    {
        Integer myColumn = this.documentToColumn.get(pDocument);
        if (myColumn == null)
            throw new ObjectNotFoundException();
        // The maps are updated before the matrix; fillBlanks then shifts later columns down, so
        // removing column 2 of 4 turns columns 3 and 4 into 2 and 3.
        this.columnToDocument.remove(myColumn);
        this.documentToColumn.remove(pDocument);
        int column = myColumn.intValue();
        try
        {
            this.matrix.removeColumn(column);
        }
        catch (InvalidIndexException e)
        {
           
        }
        this.documentCount--;
        this.fillBlanks(column);
    }
    
    @Override
	public void setWeigher(IWeigherSparseMatrix pWeigherMatrix)
    {
        this.weigherMatrix = pWeigherMatrix;
    }
    
    @Override
	public String toString()
    {
    	String strMatrix = "";

    	// An empty matrix prints as the empty string.
    	if (this.isEmpty())
    	{
    		return strMatrix;
    	}
    	
    	// Copies the sparse entries into a dense BasicMatrix so each cell can be read by row and
    	// column in the loops below.
    	BasicMatrix matrix = null;
    	int i, j;
    	
    	try{
    		matrix = new BasicMatrix(this.matrix.getRowCount(), this.matrix.getColumnCount());
    		
    		// The three not-null arrays are parallel: value i sits at row index i and column index
    		// i.
    		for (i = 0; i<this.matrix.getNotNullValues().length; i++){
    			matrix.set(this.matrix.getNotNullRowIndices()[i], this.matrix.getNotNullColumnIndices()[i], this.matrix.getNotNullValues()[i]);
    		}
    	}catch (IncorrectDimensionException idexc)
        {
           
        }
        catch (InvalidIndexException iiexc)
        {
           
        }
    	
        // Headers follow the key order of columnToDocument, which is column order for the TreeMaps
        // built by init and fillBlanks.
        Iterator<DocumentType> documentIterator = this.columnToDocument.values().iterator();
        strMatrix = "\t\t";
        while (documentIterator.hasNext())
       
        {
            String aux = documentIterator.next().toString();
            strMatrix= strMatrix+aux+"\t\t";
        }
        
        strMatrix = strMatrix + '\n'; 
        // terms[i-1] matches matrix row i only while rowToTerm values come out ordered by row with
        // no gaps.
        Object[] terms = this.rowToTerm.values().toArray();
        
        for (i = 1; i <= matrix.getRowCount();  i++){
         
            String aux= terms[i-1].toString();
            
            // Labels of up to five characters get two tabs and longer ones one, to keep the cells
            // roughly aligned.
            if (aux.length()<=5)
            	
            	strMatrix= strMatrix+aux+"\t\t";
            	
            else
            	strMatrix= strMatrix+aux+"\t";
            
            for(j = 1; j <= matrix.getColumnCount(); j++)
            {
            	try {
            		
                	strMatrix = strMatrix+matrix.elementAt(i,j)+"\t\t";
                	
                } catch (InvalidIndexException iiexc)
                {
                  
                }
            }
            
            strMatrix=strMatrix+'\n';
        }
             
        return strMatrix;
    }
    
    // ---PRIVATE METHODS
    private void fillBlanks(int pDocumentColumn)
    {
        // Builds new maps instead of editing the existing ones, so shifting a key down never
        // overwrites an entry not yet visited.
        Map<Integer, DocumentType> newColumnToDocument = new TreeMap<Integer, DocumentType>();
        Map<DocumentType, Integer> newDocumentToColumn = new TreeMap<DocumentType, Integer>();
        Iterator<Integer> columnIterator = this.columnToDocument.keySet().iterator();
        while (columnIterator.hasNext())
        {
            Integer myColumn = columnIterator.next();
            DocumentType document = this.columnToDocument.get(myColumn);
            int column = myColumn.intValue();
            // Only columns after the removed one move down by one; earlier columns keep their
            // numbers.
            if (column > pDocumentColumn)
                myColumn = new Integer(myColumn.intValue()-1);
            newColumnToDocument.put(myColumn, document);
            newDocumentToColumn.put(document, myColumn);
        }
        this.documentToColumn = newDocumentToColumn;
        this.columnToDocument = newColumnToDocument;
        
        // A term that occurred only in the removed document now has an all-null row. Such rows are
        // removed and the term maps renumbered. getRowCount is re-read on each pass, so the bound
        // shrinks as rows go.
        for (int i = 1; i <= this.matrix.getRowCount(); i++)
        {
            if (this.matrix.isNullRow(i))
            {
                try
                {
                    this.matrix.removeRow(i);
                    this.termCount--;
                }
                catch (InvalidIndexException iiexc)
                {
                    
                }
                this.rowToTerm.remove(new Integer(i));
                this.fillTermBlank(i);
                // the following rows have shifted up, so check this index again
                i--;
            }
           
        }
    }
    
    /**
     * Renumbers the term maps after row pRowTerm is removed, building fresh maps in the same way
     * fillBlanks does for documents.
     */
    private void fillTermBlank(int pRowTerm)
    {
        Map<Integer, TermType> newRowToTerm = new TreeMap<Integer, TermType>();
        Map<TermType, Integer> newTermToRow = new TreeMap<TermType, Integer>();
        Iterator<Integer> rowIterator = this.rowToTerm.keySet().iterator();
        while (rowIterator.hasNext())
        {
            Integer myRow = rowIterator.next();
            TermType term = this.rowToTerm.get(myRow);
            int row = myRow.intValue();
            // Removing row 2 of 5 maps rows 3, 4 and 5 to 2, 3 and 4.
            if (row > pRowTerm)
                myRow = new Integer(myRow.intValue()-1);
            newRowToTerm.put(myRow, term);
            newTermToRow.put(term, myRow);
        }
        this.termToRow = newTermToRow;
        this.rowToTerm = newRowToTerm;
    }
    
    private void init(IWeigherSparseMatrix pWeigherSparseMatrix, String pDocumentSpacePath)
    {
        // Starts as a 0 by 0 matrix; rows and columns are added only as documents arrive.
        this.matrix = new CSCSparseMatrix(0, 0);
        this.weigherMatrix = pWeigherSparseMatrix;
        this.columnToDocument = new TreeMap<Integer, DocumentType>();
        // TreeMaps keyed by DocumentType and TermType use natural ordering, so keys that are not
        // mutually Comparable make put throw ClassCastException.
        this.documentToColumn = new TreeMap<DocumentType, Integer>();
        this.rowToTerm = new TreeMap<Integer, TermType>();
        this.termToRow = new TreeMap<TermType, Integer>();
        this.documentCount = this.termCount = 0;
        // A storage construction failure is only printed, leaving documentSpaceStorage null so
        // later save or load calls throw NullPointerException.
        try{
        	this.documentSpaceStorage = new FileDocumentSpaceStorage<DocumentType, TermType>(pDocumentSpacePath);
        }catch (Exception ex){
        	ex.printStackTrace();
        }
    }
    
	@Override
	public void save() throws IOException {
		
		// Writes the raw counts, not the weighted matrix, plus the two index-to-object maps; the
		// reverse maps are left out because load rebuilds them.
		this.documentSpaceStorage.saveMatrix(this.matrix);
		this.documentSpaceStorage.saveTerms(this.rowToTerm);
		this.documentSpaceStorage.saveDocuments(this.columnToDocument);
	}
	
	@Override
	public void load() throws IOException, ClassNotFoundException {
	
		// Replaces the matrix and the row-to-term map wholesale from storage.
		this.matrix = this.documentSpaceStorage.loadMatrix();
		this.rowToTerm = this.documentSpaceStorage.loadTerms();
		
		// Clears the existing reverse map and refills it by inverting the loaded rowToTerm, so no
		// term from before the load remains.
		this.termToRow.clear();
        Iterator<Integer> rowIterator = this.rowToTerm.keySet().iterator();
        while (rowIterator.hasNext())
        {
            Integer myRow = rowIterator.next();
            TermType term = this.rowToTerm.get(myRow);
            this.termToRow.put(term, myRow);
        }
        // Counts come from the loaded map sizes, so termCount equals the number of stored terms.
        this.termCount = this.termToRow.size();
		
        this.columnToDocument = this.documentSpaceStorage.loadDocuments();
		// Rebuilds documentToColumn the same way from the loaded column-to-document map.
		this.documentToColumn.clear();
        Iterator<Integer> columnIterator = this.columnToDocument.keySet().iterator();
        while (columnIterator.hasNext())
        {
        	Integer column = columnIterator.next();
	        DocumentType doc = this.columnToDocument.get(column);
	        this.documentToColumn.put(doc, column);
        }
        this.documentCount = this.columnToDocument.size();
		
	}
}

/*
 * Represents a directed pair of documents, source to target, that can be sorted and compared by
 * value. Ordering is by source first and then by target, so in a sorted collection links with the
 * same source sit together. Two links are equal only when both ends are equal. Neither compareTo
 * nor equals checks for null, so a link with an unset end throws NullPointerException when
 * compared.
 */
package org.peldatec.IR.common;

public class Link<DocumentType extends Comparable> implements Comparable {
	private DocumentType source;
	private DocumentType target;
	
	@Override
    public int compareTo(Object pToCompare) {
        Link<DocumentType> linkToCompare;
		// An argument that is not a Link throws ClassCastException here, before any comparison.
		linkToCompare = (Link) pToCompare;

        // Equal links return 0 straight away, which keeps the ordering consistent with equals.
        if (this.equals(pToCompare))
        	return 0;
        
        int comparison = source.compareTo(linkToCompare.getSource());
        if (comparison != 0)
        	return comparison;
        
        return target.compareTo(linkToCompare.getTarget());
    }
	
	public boolean equals(Object pToCompare){
		Link<DocumentType> linkToCompare;
		
        if (!(pToCompare instanceof Link)){
        	return false;       	
        }
        
        linkToCompare = (Link) pToCompare;
                         
        if (!source.equals(linkToCompare.getSource()) ||
        	!target.equals(linkToCompare.getTarget())){
        	
        	return false;
        }
        
        return true;
	}
	
	public DocumentType getSource(){
		return source;
	}
	
	public DocumentType getTarget(){
		return target;
	}
	
	public void setSource(DocumentType pSource){
		source = pSource;
	}
	
	public void setTarget(DocumentType pTarget){
		target = pTarget;
	}
	
	public String toString(){
		return source + "-->" + target;
	}
}

/*
 * Pairs one query with the names of its relevant documents and an effectiveness value; print
 * writes them to standard output.
 */
package edu.zalmelia.beans;

import java.util.ArrayList;

public class ConceptLocationBean {
	public BasicDocumentBean Query;
	public ArrayList<String> RelevantDocs;
	public int Effectiveness;
	
	public void print(){
		System.out.println(this.Query.name);
		System.out.println(this.Query.contents);
		System.out.println(this.RelevantDocs.size());
		for (String s: this.RelevantDocs){
			System.out.println(s);
		}
		System.out.println();
	}
}

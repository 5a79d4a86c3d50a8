/*
 * Compares two document sets pairwise and writes one CSV line of term-overlap statistics per pair.
 * Only pairs whose label is the first field of a line in an existing data file are written. The
 * constructor loads both sets; Execute reads the labels, then checks every pair against them.
 */
package tasks;

import edu.zalmelia.beans.BasicDocumentBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import util.DataLoader;

public class GetVocabularyOverlap {
	ArrayList<BasicDocumentBean> set1;
	ArrayList<BasicDocumentBean> set2;
	
	public GetVocabularyOverlap(File names1, File bodies1, File names2, File bodies2) throws IOException {
		set1 = DataLoader.loadDataFromFiles(names1, bodies1);
		set2 = DataLoader.loadDataFromFiles(names2, bodies2);		
	}
	
	public void Execute(File output, File existingData) throws IOException
	{
		BufferedReader br = new BufferedReader(new FileReader(existingData));

		String feed = "";
		ArrayList<String> labels = new ArrayList<String>();
		while((feed = br.readLine()) != null) {
			String[] tokens = feed.split(",");

			// Only the first comma-separated field of each line is kept, trimmed.
			labels.add(tokens[0].trim());			
		}
		br.close();
		
		FileWriter fw = new FileWriter(output);
		
		for (BasicDocumentBean bd1 : this.set1)
		{
			String[] doc1Terms = bd1.contents.split(" ");
			
			for (BasicDocumentBean bd2 : this.set2)
			{
				String[] doc2Terms = bd2.contents.split(" ");
				
				// Labels have the form "a->b" for "a.txt" and "b.txt".
				String label = (bd1.name.replace(".txt", "") + "->" + bd2.name.replace(".txt", ""));
				
				if (!labels.contains(label))
					continue;
				
				int matches = 0;
				
				for (String term1 : doc1Terms)
				{
					for (String term2 : doc2Terms)
					{
						// Each occurrence of a term in the first document counts once if any
						// trimmed, case-insensitive match exists in the second.
						if (term1.trim().equalsIgnoreCase(term2.trim()))	
						{
							matches++;
							break;
						}
					}	
				}
				
				HashSet<String> vocab1 = new HashSet<String>();
				HashSet<String> vocab2 = new HashSet<String>();
				
				for (String term1 : doc1Terms)
					vocab1.add(term1);
				
				for (String term2 : doc2Terms)
					vocab2.add(term2);
				
				// The ratio divides by both lengths, e.g. 3 matches over 4 and 6 terms gives 0.3;
				// vocabulary sizes count distinct exact-case terms.
				fw.write(label + ", " +  ((double)matches) / (doc1Terms.length+doc2Terms.length) +
						", " + doc1Terms.length + ", " + doc2Terms.length + 
						", " + vocab1.size() + ", " + vocab2.size() + "\n");
				
				
				System.out.println(bd1.name.replace(".txt", "") + "->" + bd2.name.replace(".txt", ""));
			}
		}
		
		fw.close();
	}
	

}

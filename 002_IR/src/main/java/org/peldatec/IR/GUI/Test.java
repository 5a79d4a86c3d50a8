/*
 * Checks Link equality by building two links with the same source and target, then printing a list
 * that holds only one entry when contains finds them equal.
 */
package org.peldatec.IR.GUI;

import java.util.ArrayList;
import java.util.List;

import org.peldatec.IR.common.Link;

public class Test {

	public static void main(String[] args) {
		Link<String> link1 = new Link<String>();
		link1.setSource("PIPPO");
		link1.setTarget("PLUTO");
		
		Link<String> link2 = new Link<String>();
		link2.setSource("PIPPO");
		link2.setTarget("PLUTO");
		
		List<Link<String>> list = new ArrayList<Link<String>>();
		list.add(link1);
		
		// contains relies on Link's equals, the same check loadQueries uses to skip duplicate
		// correct links.
		if(!list.contains(link2)) {
			list.add(link2);
		}
		System.out.println(list);
	}
	
}

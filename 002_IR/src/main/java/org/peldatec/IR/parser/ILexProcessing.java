package org.peldatec.IR.parser;

import java.io.IOException;
import java.util.Map;

/**
 * This is an interface for objects which represent lexical analizator.
 * 
 *
 */
public interface ILexProcessing
{
  /**
   * This method extracts words from input file(document) for using in IR system.
   */
  Map<String, Integer> analize( String pDocumentFileName ) throws IOException;
}

package org.peldatec.IR.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GenericLexProcessing implements ILexProcessing
{
  private static final int BUFFER_SIZE = 1024 * 1024 * 4; //4 MB
  /**
   * The checks are "> MIN_LENGTH", so a word needs at least 3 characters. "of" is dropped; "the"
   * is kept unless it is a stop word.
   */
  private static final int MIN_LENGTH = 2; // words must be longer than this

  private HashSet<String> stopWordList;
  private HashMap<String, Integer>  wordList;

  /**
   * Create GenericLexProcessing
   */
  public GenericLexProcessing()
  {
    // An empty stop list, so every word of 3 or more characters is counted.
    stopWordList = new HashSet<String>();
  }

  /**
   * Create GenericLexProcessing by stop word list.
   *
   * @param pStopWordListFileName
   * @throws IOException
   */
  public GenericLexProcessing( String pStopWordListFileName )
          throws IOException
  {
    BufferedReader stopWordListFile = null;
    try {
      stopWordListFile = new BufferedReader( new FileReader( pStopWordListFileName ) );
      stopWordList = new HashSet<String>();

      // fill stopWordList from file context
      String word;
      
      // One stop word per line, stored exactly as read. Split parts are lowercased before lookup,
      // so entries must be lowercase to match.
      while ( ( word = stopWordListFile.readLine() ) != null ) {
        stopWordList.add( word );
      }
      
    } finally {
      if ( stopWordListFile != null ) { 
        stopWordListFile.close(); 
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public Map<String, Integer> analize( String pDocumentFileName )
          throws IOException 
  {
    FileChannel fileChannel = new FileInputStream( pDocumentFileName ).getChannel();
    // A document larger than the buffer gets a buffer of its own size.
    ByteBuffer byteBuffer = ByteBuffer.allocate( (int) Math.max( BUFFER_SIZE, fileChannel.size() ) );
    // A new map is made for each call, so a map returned earlier is not changed by later calls.
    wordList = new HashMap<String, Integer>();
    char c;
    String word;
    try {
      fileChannel.read( byteBuffer );
    } finally {
      fileChannel.close();
    }
    // flip limits get() to the bytes actually read.
    byteBuffer.flip();

    // An empty file still runs one pass: the empty word fails the length check, and an empty map
    // is returned.
    do {
      word = "";

      while ( byteBuffer.hasRemaining() ) {
        c = (char) byteBuffer.get();

        // Only space, newline, apostrophe and underscore end a word. Characters rejected by
        // isLetter are dropped without splitting, so "end.Next" becomes "endNext".
        if ( newWord( c ) ) {
          break; // end of word
        }

        if ( isLetter( c ) ) {
          word += c;
        }
      }

      // The length is checked on the whole token and again on each camel-case part. For "getID",
      // the parts are "get", "i" and "d", and only "get" is counted.
      if ( word.length() > MIN_LENGTH && !isNumber( word ) ) {
        String[] words = splitCamelCaseIdentifier( word );

        for ( int i = 0; i < words.length; ++i ) {
          word = words[i];

          if ( word.length() > MIN_LENGTH && !stopWordList.contains( word ) ) {

            int occ;

            if ( wordList.containsKey( word ) ) {
              occ = wordList.get( word ) + 1; // get the last frequence
            } else {
              occ = 1;
            }

            wordList.put( word, occ );
          }
        }
      }
    } while ( byteBuffer.hasRemaining() );

    return wordList;
  }

  /**
    * Check character on punctuation.
    * 
    * @param pCharacter - character
    * @return true - if character is not punctuation, false - otherwise
    */
  private boolean isLetter( char pCharacter )
  {
    //check beggining or end of words
    boolean punctuation = pCharacter == '.' || pCharacter == ':' || pCharacter == ','
            || pCharacter == ';' || pCharacter == '"' || pCharacter == '!' || pCharacter == '?';

    //check brackets
    boolean bracket = pCharacter == '<' || pCharacter == '>' || pCharacter == '('
            || pCharacter == ')' || pCharacter == '[' || pCharacter == ']' || pCharacter == '{'
            || pCharacter == '}';
    //check other simbols
    boolean otherSimbol = pCharacter == '/' || pCharacter == '\\' || pCharacter == '='
            || pCharacter == '^' || pCharacter == '-' || pCharacter == '|' || pCharacter == '*'
            || pCharacter == '@' || pCharacter == '#';

    boolean tab = pCharacter == '\t';

    return !( punctuation || bracket || otherSimbol || tab );
  }

  /**
   * Check: is this word a number.
   *
   * @param pString
   * @return true - if first simbol is digit, false - otherwise.
   */
  private boolean isNumber( String pString )
  {
    // Only the first character is checked, so "3d" is skipped and "a1b" is kept. Callers pass
    // words of length 3 or more, so charAt(0) exists.
    char firstChar = pString.charAt( 0 );
    return firstChar >= '0' && firstChar <= '9';
  }

  /**
   * Check: character is end of word?
   *
   * @param pCharacter
   * @return true, if character is end of word; false - otherwise
   */
  private boolean newWord( char pCharacter )
  {
    boolean newLine = pCharacter == '\n' || pCharacter == '\r';
    boolean space = pCharacter == ' ';
    boolean apostrophe = pCharacter == '\'';
    boolean lowDash = pCharacter == '_';

    return ( newLine || space || apostrophe || lowDash );
  }

  /**
   * Split camel case word to  parts.
   *
   * @param pIdentifier
   * @return array of word  parts
   */
  private String[] splitCamelCaseIdentifier( String pIdentifier )
  {
    // Requires a non-empty identifier. The first character always starts the first part, so "Foo"
    // gives "foo" and not an empty part.
    int i = 1;
    int index = 0;
    
    String [] words = new String[1];
    words[index] = String.valueOf( pIdentifier.charAt( 0 ) );
    words[index] = words[index].toLowerCase();
   
    for ( ; i < pIdentifier.length(); i++ )
    {
      char character = pIdentifier.charAt( i );
      
      
      // Each ASCII capital starts a new part. Consecutive capitals give one-letter parts:
      // "parseXML" gives "parse", "x", "m", "l".
      if ( character >= 'A' && character <= 'Z' )
      {
        //if this upper character
        String [] aux = words;
        words = new String[words.length + 1];
        System.arraycopy( aux, 0 , words, 0, words.length - 1 );
        index++;
        words[index] = String.valueOf( character ).toLowerCase();
      }
      else
      {
        words[index] = words[index] +  String.valueOf( character ).toLowerCase();
      }
    }
    
    return words;
  }
}

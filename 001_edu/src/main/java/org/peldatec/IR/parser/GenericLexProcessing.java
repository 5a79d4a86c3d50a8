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

public class GenericLexProcessing implements ILexProcessing {

    /**
     * 0x400000 is 4,194,304 bytes, the smallest buffer analize reads a document into; a larger
     * document gets a buffer of its own size.
     */
    private static final int BUFFER_SIZE = 0x400000;

    /**
     * A word needs at least three characters: "cat" is kept, "is" is dropped.
     */
    private static final int MIN_LENGTH = 2; // words must be longer than this

    private HashSet<String> stopWordList;

    private HashMap<String, Integer> wordList;

    public GenericLexProcessing() {
        stopWordList = new HashSet<String>();
    }

    /**
     * Each line of the file is one stop word, matched exactly. Split parts are lowercased before
     * the lookup, so only lowercase stop words ever match.
     */
    public GenericLexProcessing(final String pStopWordListFileName) throws IOException {

        BufferedReader stopWordListFile = null;
        String word;

        try {

            stopWordListFile = new BufferedReader(new FileReader(pStopWordListFileName));
            stopWordList = new HashSet<String>();

            while ((word = stopWordListFile.readLine()) != null) {
                stopWordList.add(word);
            }

        } finally {
            if (stopWordListFile != null) {
                stopWordListFile.close();
            }
        }
    }

    @Override
    public Map<String, Integer> analize(final String pDocumentFileName) throws IOException {

        final FileChannel fileChannel = new FileInputStream(pDocumentFileName).getChannel();
        // A document larger than the buffer gets a buffer of its own size.
        final ByteBuffer byteBuffer = ByteBuffer.allocate((int) Math.max(BUFFER_SIZE, fileChannel.size()));

        // Every call builds a new map, so counts never carry over between documents.
        wordList = new HashMap<String, Integer>();

        char c;
        String word;

        try {
            fileChannel.read(byteBuffer);
        } finally {
            fileChannel.close();
        }

        byteBuffer.flip();

        do {

            word = "";

            while (byteBuffer.hasRemaining()) {

                // Each byte becomes one char, so a multi-byte UTF-8 character turns into several
                // chars.
                c = (char) byteBuffer.get();

                // Only separators end a word. Symbols rejected by isLetter are dropped without
                // splitting, so "a.b" yields "ab".
                if (newWord(c)) {
                    break;
                } else if (isLetter(c)) {
                    word += c;
                }
            }

            // Only the first character is checked for a digit, so "3d" is dropped but "x86" is
            // kept.
            if (word.length() > MIN_LENGTH && !isNumber(word)) {

                // For example, "getFileName" gives "get", "file" and "name".
                final String[] words = splitCamelCaseIdentifier(word);

                for (int i = 0; i < words.length; i++) {

                    word = words[i];

                    // Splitting can leave short pieces, so length is checked again: "toString"
                    // counts "string" but not "to".
                    if (word.length() > MIN_LENGTH && !stopWordList.contains(word)) {

                        int occ;

                        if (wordList.containsKey(word)) {
                            occ = wordList.get(word).intValue() + 1;
                        } else {
                            occ = 1;
                        }

                        wordList.put(word, Integer.valueOf(occ));
                    }
                }
            }
        } while (byteBuffer.hasRemaining());

        return wordList;

    }

    /**
     * Verifies that pCharacter is a letter
     *
     * @param pCharacter the char to test.
     * @return a boolean that indicate if pCharacter is a letter.
     */
    private boolean isLetter(final char pCharacter) {

        // Returns true for every char not listed here, so digits, '+', '&' and non-ASCII chars all
        // count as letters.
        final boolean punctuation = pCharacter == '.' || pCharacter == ':' || pCharacter == ','
                || pCharacter == ';' || pCharacter == '\"' || pCharacter == '!'
                || pCharacter == '?';

        final boolean bracket = pCharacter == '<' || pCharacter == '>' || pCharacter == '('
                || pCharacter == ')' || pCharacter == '[' || pCharacter == ']'
                || pCharacter == '{' || pCharacter == '}';

        final boolean otherSimbol = pCharacter == '/' || pCharacter == '\\' || pCharacter == '='
                || pCharacter == '^' || pCharacter == '-' || pCharacter == '|'
                || pCharacter == '*' || pCharacter == '@' || pCharacter == '#';

        final boolean tab = pCharacter == '\t';

        return !(punctuation || bracket || otherSimbol || tab);

    }

    /**
     * Verifies that pString starts with a digit.
     *
     * @param pString the text to test.
     * @return a boolean that indicate if pString is a number.
     */
    private boolean isNumber(final String pString) {

        final char firstChar = pString.charAt(0);

        return firstChar >= '0' && firstChar <= '9';

    }

    /**
     * Verifies that pCharacter indicate a new word
     *
     * @param pCharacter the char to test.
     * @return a boolean that indicate that pCharacter indicate a new word
     */
    private boolean newWord(final char pCharacter) {

        // Line breaks, spaces, apostrophes and underscores split words, so snake_case names are
        // cut up before the camel-case split.
        final boolean newLine = pCharacter == '\n' || pCharacter == '\r';
        final boolean space = pCharacter == ' ';
        final boolean apostrophe = pCharacter == '\'';
        final boolean lowDash = pCharacter == '_';

        if (newLine || space || apostrophe || lowDash) {
            return true;
        }

        return false;

    }

    /**
     * The identifier must be non-empty. Each ASCII capital starts a new lowercased part, so
     * "parseXML" gives "parse", "x", "m", "l".
     */
    private String[] splitCamelCaseIdentifier(final String pIdentifier) {

        int i;
        int index = 0;
        char character;

        String[] words = new String[1];
        words[index] = String.valueOf(pIdentifier.charAt(0));
        words[index] = words[index].toLowerCase();

        for (i = 1; i < pIdentifier.length(); i++) {

            character = pIdentifier.charAt(i);

            if (character >= 'A' && character <= 'Z') {

                final String[] aux = words;
                words = new String[words.length + 1];
                System.arraycopy(aux, 0, words, 0, words.length - 1);
                index++;
                words[index] = String.valueOf(character).toLowerCase();

            } else {
                words[index] += String.valueOf(character).toLowerCase();
            }

        }

        return words;

    }

}

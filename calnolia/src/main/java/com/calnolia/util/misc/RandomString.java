package com.calnolia.util.misc;

import java.security.SecureRandom;
import java.util.Random;

/**
 * <p>RandomString generates a random string of characters i also includes the ability to filter how the random string is generated. 
 * You can generate a random string that just contains alpha capitals or just numeric characters 
 * or any combination of upper,lower,numeric, and symbol character to get a mixture or 
 * just an individual set of random alpanumeric charaters. 
 * You can also define the length of the string.</p>
 */
public class RandomString {  

	
	/** The Constant random. */
	private static final Random random = new SecureRandom();
	
    /** The Constant CHECK_ACCURACY. */
    private static final boolean CHECK_ACCURACY = false;
    
    /** The glyph. */
    private static char[] glyph;
    
    /** The glyph alpha lower. */
    private static char[] glyphAlphaLower;
    
    /** The glyph alpha upper. */
    private static char[] glyphAlphaUpper;
    
    /** The glyph numeric. */
    private static char[] glyphNumeric;
    
    /** The glyph symbols. */
    private static char[] glyphSymbols;

    /** The timedout. */
    // internal state variables
    private static boolean timedout;
    
    /** The buf. */
    private static char[] buf;  
    
    /**
     * Prepare symbols.
     *
     * @param alphaLower the alpha lower
     * @param alphaUpper the alpha upper
     * @param numeric the numeric
     * @param symbols the symbols
     */
    private static void prepareSymbols(boolean alphaLower, boolean alphaUpper, boolean numeric, boolean symbols) {
    	// The four symbol runs total 32 characters, all printable ASCII punctuation: '!' to '/',
    	// ':' to '@', '[' to '`' and '{' to '~'.
    	int alphaLowerSize = 26;
    	int alphaUpperSize = 26;
    	int numericSize = 10;
    	int symbols1Size = 15;
    	int symbols2Size = 7;
    	int symbols3Size = 6;
    	int symbols4Size = 4;
    	
    	int symbolsSize = symbols1Size + symbols2Size + symbols3Size + symbols4Size;
    	
    	// With no set selected, the pool falls back to lowercase letters only.
    	if (!alphaLower && !alphaUpper && !numeric && !symbols) {
    		alphaLower = true;	//default to this if nothing passed as parameter
    	}
	    // The pool is rebuilt on every call. It holds only the selected sets, in the order lower,
	    // upper, digits, symbols.
	    glyph = new char[0];
	    
	    glyphAlphaLower = new char[alphaLowerSize];
	    glyphAlphaUpper = new char[alphaUpperSize];
	    glyphNumeric = new char[numericSize];
	    glyphSymbols = new char[symbolsSize];
	    
	    if (alphaLower) {
	    	int x = 0;
	    	for(int idx = 0; idx < alphaLowerSize; idx ++) {
	    		glyphAlphaLower[x++] = (char) ('a' + idx);
	    	}
	    	glyph = (new String(glyph) + new String(glyphAlphaLower)).toCharArray();
	    }
	    if (alphaUpper) {
	    	int x = 0;
	    	for(int idx = 0; idx < alphaUpperSize; idx++) {
	    		glyphAlphaUpper[x++] = (char) ('A' + idx);
	    	}
	    	glyph = (new String(glyph) + new String(glyphAlphaUpper)).toCharArray();
	    }
	    if (numeric) {
	    	int x = 0;
	    	for(int idx = 0; idx < numericSize; idx++) {
	    		glyphNumeric[x++] = (char) ('0' + idx);
	    	}
	    	glyph = (new String(glyph) + new String(glyphNumeric)).toCharArray();
	    }
	    if (symbols) {
	    	int x = 0;
	    	for(int idx = 0; idx < symbols1Size; idx++) {
	    		glyphSymbols[x++] = (char) ('!' + idx);
	    	}
	    	for(int idx = 0; idx < symbols2Size; idx++) {
	    		glyphSymbols[x++] = (char) (':' + idx);
	    	}	    	
	    	for(int idx = 0; idx < symbols3Size; idx++) {
	    		glyphSymbols[x++] = (char) ('[' + idx);
	    	}
	    	for(int idx = 0; idx < symbols4Size; idx++) {
	    		glyphSymbols[x++] = (char) ('{' + idx);
	    	}	    	
	    	glyph = (new String(glyph) + new String(glyphSymbols)).toCharArray();    	
	    }
    }

    /**
     * Generate a random string.
     *
     * @param length the length desired
     * @return the next random string
     */
    public static String nextString(int length) {
    	// The default pool has letters and digits but no symbols.
    	return RandomString.nextString(length,
        		true,
        		true,
        		true,
        		false);
    }

    /**
     * Generate a random string filterd by the filter object created
     *
     * @param filter the filter
     * @return the next string
     */
    public static String nextString(RandomStringFilter filter) {
    	// A null filter or null field gives length 8 and no sets selected. prepareSymbols then
    	// turns that into lowercase only.
    	int length = (filter == null || filter.getLength() == null ? 8 : filter.getLength().intValue());
    	boolean alphaLower = (filter == null || filter.getAlphaLower() == null ? false : filter.getAlphaLower().booleanValue());
    	boolean alphaUpper = (filter == null || filter.getAlphaUpper() == null ? false : filter.getAlphaUpper().booleanValue());
    	boolean numeric = (filter == null || filter.getNumeric() == null ? false : filter.getNumeric().booleanValue());
    	boolean symbols = (filter == null || filter.getSymbols() == null ? false : filter.getSymbols().booleanValue());
    	
    	return RandomString.nextString(length,
    		alphaLower,
    		alphaUpper,
    		numeric,
    		symbols);
    }
    
    /**
     * Generate a random string. Synchronized, as the glyph tables and the buffer are shared.
     *
     * @param length the length
     * @param alphaLower the alpha lower
     * @param alphaUpper the alpha upper
     * @param numeric the numeric
     * @param symbols the symbols
     * @return the next string
     */
    public static synchronized String nextString (int length,
    		boolean alphaLower,
    		boolean alphaUpper,
    		boolean numeric,
    		boolean symbols) {
    	String output = null;
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }

	// The glyph tables and buf are static and rebuilt here, which is why this method is
	// synchronized.
	prepareSymbols(alphaLower, alphaUpper, numeric, symbols);
        buf = new char[length];
        int tries = 0;
        // Draws repeat until every selected set appears at least once, up to 170 draws. For
        // example, length 2 with three sets selected can never match, so the 170th draw is
        // returned as is.
        int maxtries = 170;
        boolean matches = false;
        while(matches != true) {
        	for (int idx = 0; idx < buf.length; ++idx) 
        	    buf[idx] = glyph[random.nextInt(glyph.length)];
                output = new String(buf);
                boolean containsAlphaLower = true;
                boolean containsAlphaUpper = true;
                boolean containsNumeric = true;
                boolean containsSymbols = true;
                if (alphaLower) {
                	containsAlphaLower = checkAccuracy(output, glyphAlphaLower);
                }
                if (alphaUpper) {
                	containsAlphaUpper = checkAccuracy(output, glyphAlphaUpper);
                }
                if (numeric) {
                	containsNumeric = checkAccuracy(output, glyphNumeric);
                }
                if (symbols) {
                	containsSymbols = checkAccuracy(output, glyphSymbols);
                }
                // Short-circuit: tries is incremented only after a draw that fails the check.
                if ((containsAlphaLower && containsAlphaUpper && containsNumeric && containsSymbols) || ++tries >= maxtries) {
                	matches = true;
                }
        }
        // Records whether this call gave up after 170 draws without a full match.
        timedout = (tries >= maxtries ? true : false);
        return output;
    }
    
    /**
     * Check accuracy.
     *
     * @param str the str
     * @param glyph the glyph
     * @return true, if successful
     */
    private static boolean checkAccuracy(String str, char[] glyph) {
        // True as soon as str holds any one character of glyph. An empty glyph array gives false.
        boolean accurate = false;
        for (char c : glyph) {
               if (str.contains(String.valueOf(c))) {
                       accurate = true;
                       break;
               }
        }
        return accurate;
    }
    
    /**
     * The main method.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
    	System.out.println(RandomString.nextString(8));
    }

}

package com.calnolia.util.misc;

import java.io.Serializable;

/**
 * You define true or false properties and RandomString produces a random string that fits your needs
 *
 */
public class RandomStringFilter implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The length. */
	private Integer length;
	
	/** The alpha lower. */
	private Boolean alphaLower;
	
	/** The alpha upper. */
	private Boolean alphaUpper;
	
	/** The numeric. */
	private Boolean numeric;
	
	/** The symbols. */
	private Boolean symbols;

	/**
	 * Instantiates a new random string filter.
	 */
	public RandomStringFilter() {
		// Defaults are length 8 with lowercase, uppercase and digits allowed and symbols excluded.
		this(Integer.valueOf(8), 
				Boolean.valueOf(true), 
				Boolean.valueOf(true),
				Boolean.valueOf(true),
				Boolean.valueOf(false));
	}

    /**
     * Define properties.
     *
     * @param length the length
     * @param alphaLower the alpha lower
     * @param alphaUpper the alpha upper
     * @param numeric the numeric
     * @param symbols the symbols
     */
    public RandomStringFilter(Integer length,
    		Boolean alphaLower,
    		Boolean alphaUpper,
    		Boolean numeric,
    		Boolean symbols) {
    	// Goes through the public setters, so a subclass overriding them runs during construction.
    	this.setLength(length);
    	this.setAlphaLower(alphaLower);
    	this.setAlphaUpper(alphaUpper);
    	this.setNumeric(numeric);
    	this.setSymbols(symbols);
    }
    
    /**
     * Gets the length.
     *
     * @return the length
     */
    public Integer getLength() {
		return length;
	}

	/**
	 * Sets the length.
	 *
	 * @param length the length to set
	 */
	public void setLength(Integer length) {
		// No check is made here; null, zero or a negative length is stored as given.
		this.length = length;
	}

	/**
	 * Gets the alpha lower.
	 *
	 * @return the alphaLower
	 */
	public Boolean getAlphaLower() {
		return alphaLower;
	}

	/**
	 * Sets the alpha lower.
	 *
	 * @param alphaLower the alphaLower to set
	 */
	public void setAlphaLower(Boolean alphaLower) {
		this.alphaLower = alphaLower;
	}

	/**
	 * Gets the alpha upper.
	 *
	 * @return the alphaUpper
	 */
	public Boolean getAlphaUpper() {
		return alphaUpper;
	}

	/**
	 * Sets the alpha upper.
	 *
	 * @param alphaUpper the alphaUpper to set
	 */
	public void setAlphaUpper(Boolean alphaUpper) {
		this.alphaUpper = alphaUpper;
	}

	/**
	 * Gets the numeric.
	 *
	 * @return the numeric
	 */
	public Boolean getNumeric() {
		return numeric;
	}

	/**
	 * Sets the numeric.
	 *
	 * @param numeric the numeric to set
	 */
	public void setNumeric(Boolean numeric) {
		this.numeric = numeric;
	}

	/**
	 * Gets the symbols.
	 *
	 * @return the symbols
	 */
	public Boolean getSymbols() {
		return symbols;
	}

	/**
	 * Sets the symbols.
	 *
	 * @param symbols the symbols to set
	 */
	public void setSymbols(Boolean symbols) {
		// Every flag is a boxed Boolean, so null is a possible state distinct from false.
		this.symbols = symbols;
	}
    
}

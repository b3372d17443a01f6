package com.calnolia.util.filter;

/**
 * A sample enumerated type of product offers.
 */
public enum TestOffer {
    /**
     * Sample constants. ordinal() and values() follow this declaration order.
     */
    ONSALE,
    FREE_SHIPPING,
    SPECIAL_OFFERS,
    CLEARANCE;
}

package com.calnolia.util.filter;

/**
 * A sample enumerated type of monitor display technologies.
 */
public enum TestMonitorType {
    /**
     * Sample constants. ordinal() and values() follow this declaration order.
     */
    LCD,
    LED,
    TFT_LCD;
}

package com.calnolia.util.filter;

/**
 * A sample product of the filter tests, the base of TestWebcam and TestMonitor.
 */
public class TestProduct {
    private Integer id;
    private TestOffer offer;
    private String brand;
    private Double price;

    public Integer getId() {
        return id;
    }

    public TestOffer getOffer() {
        return offer;
    }

    public String getBrand() {
        return brand;
    }

    public Double getPrice() {
        return price;
    }
}

/*
 * Holds the fields of a sample product. They are set once in the constructor and read through
 * getters, and no method here changes them. The boxed id and price may be null; onlineOnly is a
 * plain boolean.
 */
package com.calnolia.util.filter;

/**
 * A sample product of the filter tests, the base of TestWebcam and TestMonitor.
 */
public class TestProduct {
    private Integer id;
    private String name;
    private TestOffer offer;
    private String brand;
    private Double price;
    private boolean onlineOnly;

    /**
     * The parameter order differs from the field order: brand and price come before onlineOnly,
     * and the offer comes last.
     */
    public TestProduct(Integer id, String name, String brand, Double price, boolean onlineOnly, TestOffer offer) {
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.price = price;
        this.onlineOnly = onlineOnly;
        this.offer = offer;
    }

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

    public String getName() {
        return name;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }
}

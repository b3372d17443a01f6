/*
 * Sample product that adds a resolution string such as "8mp" to TestProduct;
 * MyTest.filterByResolution matches on it ignoring case.
 */
package com.calnolia.util.filter;

public class TestWebcam extends TestProduct {
    private String resolution;

    public TestWebcam() {
        // Leaves every field null, including resolution, except onlineOnly, which is false.
        this(null, null, null, null, false, null, null);
    }

    /**
     * Initializes a TestWebcam object with the given resolution.
     */
    public TestWebcam(Integer id,
                        String name,
                        String brand,
                        Double price,
                        boolean onlineOnly,
                        TestOffer offer,
                        String resolution) {
        super(id, name, brand, price, onlineOnly, offer);
        setResolution(resolution);
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

}

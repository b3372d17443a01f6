/*
 * Sample product that adds a screen size, kept as text such as "21.5", and a TestMonitorType to
 * the fields TestProduct holds; MyTest.setupMonitors builds these from its table.
 */
package com.calnolia.util.filter;

public class TestMonitor extends TestProduct {
    private String screenSize;
    private TestMonitorType monitorType;

    public TestMonitor() {
        // Leaves every field null except onlineOnly, which is false.
        this(null, null, null, null, false, null, null, null);
    }

    /**
     * Initializes a TestMonitor object with the given screen size and monitor type.
     */
    public TestMonitor(Integer id,
                        String name,
                        String brand,
                        Double price,
                        boolean onlineOnly,
                        TestOffer offer,
                        String screenSize,
                        TestMonitorType monitorType) {
        // Passes the shared fields to TestProduct, then fills the two monitor fields through their
        // setters.
        super(id, name, brand, price, onlineOnly, offer);
        setScreenSize(screenSize);
        setMonitorType(monitorType);
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public TestMonitorType getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(TestMonitorType monitorType) {
        this.monitorType = monitorType;
    }

}

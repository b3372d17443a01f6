/*
 * Builds sample webcam and monitor products into a shared static list, groups webcam ids into
 * Layer objects by offer, and provides simple filters over product collections. setupWebcams and
 * setupMonitors append rows from inline tables to products. Each row's table index becomes its id,
 * and index ranges decide whether it is online-only and which offer it carries. setupLayers reads
 * products, so it sees only what those methods have already added; run them first or the layers
 * get no identifiers. Each filter method walks the collection it is given and returns a new
 * ArrayList of matches, leaving the input as it was.
 */
package com.calnolia.util.filter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Contains code to make testing the filter easier.
 */
public class MyTest {
    /**
     * Null until setupLayers runs; each call replaces it with a fresh list holding one top-level
     * layer.
     */
    static Collection<Layer> layers;
    /**
     * Shared by every setup method; each setup call appends rows and nothing here clears the list,
     * so calling a setup twice adds each row twice.
     */
    static Collection<TestProduct> products = new ArrayList<>();

    /**
     * Provides the test with example layers.
     */
    public static void setupLayers() throws NullPointerException, InvalidFQNException {
        // A new list on each call, so repeated calls replace the previous layers instead of
        // stacking onto them.
        layers = new ArrayList<>();
        Layer allWebcams                    = new Layer("All Webcams");
        Layer allWebcamsAllOffers           = new Layer("Current Offers");
        Layer allWebcamsAllOffersOnSale     = new Layer("On Sale");
        Layer allWebcamsAllOffersFreeShipping = new Layer("Free Shipping");
        Layer allWebcamsAllOffersSpecialOffers = new Layer("Special Offers");
        Layer allWebcamsAllOffersClearance  = new Layer("Clearance");
       
        // Only webcams are placed in layers; monitors are skipped. A webcam with an offer lands in
        // All Webcams, Current Offers and the one layer for its offer; for example, webcam id 3
        // (CLEARANCE) goes into All Webcams, Current Offers and Clearance. A webcam with a null
        // offer lands only in All Webcams.
        for(TestProduct obj : products ) {
            if(obj instanceof TestWebcam) {
                allWebcams.addIdentifiers(obj.getId());
                if(obj.getOffer() != null) {
                    allWebcamsAllOffers.addIdentifiers(obj.getId());
                    if(obj.getOffer()==TestOffer.ONSALE) {
                        allWebcamsAllOffersOnSale.addIdentifiers(obj.getId());
                    }
                    if(obj.getOffer()==TestOffer.FREE_SHIPPING) {
                        allWebcamsAllOffersFreeShipping.addIdentifiers(obj.getId());
                    }
                    if(obj.getOffer()==TestOffer.SPECIAL_OFFERS) {
                        allWebcamsAllOffersSpecialOffers.addIdentifiers(obj.getId());
                    }
                    if(obj.getOffer()==TestOffer.CLEARANCE) {
                        allWebcamsAllOffersClearance.addIdentifiers(obj.getId());
                    }
                }
            }
        }
        // Current Offers becomes a sub-layer of All Webcams, and only All Webcams is added to
        // layers, so Current Offers is reached through it.
        allWebcams.getSubLayers().add(allWebcamsAllOffers);
        layers.add(allWebcams);
    }

    /**
     * Loads all webcams into the test collection.
     */
    public static void setupWebcams() {
        // Columns are name, brand, price and resolution. The last row has a null price, and rows
        // with no resolution use an empty string.
        Object[][] webcams = {
            {"Logitech - Webcam - USB 2.0", "Logitech", 34.99, "8mp"},
            {"Logitech - C920 Pro Webcam", "Logitech", 99.99, "5mp"},
            {"Logitech - HD Webcam C615", "Logitech", 69.99, "8mp"},
            {"gitech - HD Webcam C270 - Black", "gitech", 29.99, "3mp"},
            {"Logitech - Webcam - USB 2.0 - Black", "Logitech", 49.99, ""},
            {"Fosmon - USB 2.0 6 LED PC Camera HD Webcam Camera Web Cam with MIC for Computer PC Laptop Round", "Fosmon", 6.95, ""},
            {"Rocketfish - HD Webcam", "Rocketfish", 19.99, "2mp"},
            {"Creative - Live! Cam Webcam - USB 2.0", "Creative", 20.99, "3.7mp"},
            {"Creative - Live! Cam Webcam - 8 Megapixel - USB 2.0", "Creative", 50.99, ""},
            {"ELMO - TT-12 Document Camera with CRA-1 Wireless Tablet", "ELMO", 888.98, ""},
            {"HP - HD 5210 Webcam", "HP", 75.99, "13mp"},
            {"Microsoft - LifeCam Webcam - USB 2.0", "Microsoft", 70.24, ""},
            {"HP - HD 5210 Webcam", "HP", 73.00, "13mp"},
            {"Brother - Webcam", "Brother", 99.99, ""},
            {"Foscam - Indoor Wireless IP Camera - Black", "Foscam", 84.98, ""},
            {"Tely Labs - telyHD Skype Webcam", "Tely Labs", 235.98, ""},
            {"ELMO - P30HD Visual Presenter Document Camera", "ELMO", 2189.98, ""},
            {"ELMO - CRP-261 XGA Projector with TT-12 Document Camera", "ELMO", 1272.98, ""},
            {"ELMO - CRP-221 XGA Projector with TT-12 Document Camera", "ELMO", 1148.98, ""},
            {"ELMO - P10 Document Camera", "ELMO", null, ""}
        };     
        
        // The loop index doubles as the product id, so the webcams get ids 0 through 19.
        for(int i = 0; i < webcams.length; i++) {
            boolean onlineOnly = false;
            TestOffer offer = null;

            // Designate which products are online-only.
            if((i >= 0 && i < 21) || (i >= 32 && i < 44)) {
                // With 20 rows (indices 0-19), the first range covers every row, so every webcam
                // is online-only; the 32-43 range matters only if the table grows past 32 rows.
                onlineOnly = true;
            }

            // Designate which products have special offers.
            if(i >= 0 && i < 15) {
                // The branches cover every i >= 0, so no webcam keeps a null offer. With the
                // current 20 rows, rows 0-14 get CLEARANCE and rows 15-19 get FREE_SHIPPING;
                // ONSALE starts at index 20 and SPECIAL_OFFERS at 45.
                offer = TestOffer.CLEARANCE;
            } else if(i >= 15 && i < 20) {
                offer = TestOffer.FREE_SHIPPING;
            } else if(i >= 20 && i < 45) {
                offer = TestOffer.ONSALE;
            } else if(i >= 45) {
                offer = TestOffer.SPECIAL_OFFERS;
            }

            // The casts follow the column order. The null price in the last row passes through as
            // a null Double.
            products.add(new TestWebcam(i, (String) webcams[i][0], 
                                        (String) webcams[i][1], 
                                        (Double) webcams[i][2],
                                        onlineOnly, offer, (String) webcams[i][3]));
        }
    }
    
    /**
     * Loads a limited number of monitors into the test collection.
     */
    public static void setupMonitors() {
        // Columns are name, brand, price, screen size as text, and display type.
        Object[][] monitors = {
            {"Gateway - 21.5\" LCD HD Monitor", "Gateway", 149.99, "21.5", TestMonitorType.LCD},
            {"Gateway - 21.5\" Widescreen Flat-Panel LCD HD Monitor - Black", "Gateway", 99.99, "21.5", TestMonitorType.LCD},
            {"Acer - T-Series 23\" IPS LED HD Touch-Screen Monitor", "Acer", 499.99, "23", TestMonitorType.LED},
            {"Asus - 21.5\" Widescreen Flat-Panel LED-LCD HD Monitor - Black", "Asus", 145.98, "21.5", TestMonitorType.LCD},
            {"Acer - 24\" LCD Monitor - Black", "Acer", 168.99, "24", TestMonitorType.LCD},
            {"BenQ - 27\" Widescreen Flat-Panel LED HD Monitor - Glossy Black", "BenQ", 223.99, "27", TestMonitorType.LED},
            {"HP - 20\" LCD Monitor - Black", "HP", 90.52, "20", TestMonitorType.LCD},
            {"Acer - 21.5\" LCD Monitor - Black", "Acer", 126.99, "21.5", TestMonitorType.LCD},
            {"Asus - 27\" Widescreen Flat-Panel LED HD Monitor - Black", "Asus", 285.99, "27", TestMonitorType.LED},
            {"Acer - V Series 19\" Flat-Panel TFT-LCD Monitor - Black", "Acer", 112.98, "19", TestMonitorType.TFT_LCD},
            {"Acer - 23.6\" Widescreen TFT-LCD Monitor - Black, Orange", "Acer", 246.98, "23.6", TestMonitorType.TFT_LCD},
            {"ViewSonic - 27\" LCD Monitor", "ViewSonic", 319.99, "27", TestMonitorType.LCD}
        };

        // Monitor ids are their table indices 0-11, the same numbers as the first twelve webcam
        // ids.
        for(int i = 0; i < monitors.length; i++) {
            boolean onlineOnly = false;
            TestOffer offer = null;

            // Designate which products are online-only.
            if((i >= 4 && i < 6) || (i >= 9 && i < 10)) {
                // Only rows 4, 5 and 9 are online-only.
                onlineOnly = true;
            }

            // Designate which products have special offers.
            if(i >= 0 && i < 3) {
                // The offers come in blocks of three: rows 0-2 CLEARANCE, 3-5 FREE_SHIPPING, 6-8
                // ONSALE and 9-11 SPECIAL_OFFERS. For example, row 9 (the Acer 19-inch) is both
                // online-only and SPECIAL_OFFERS.
                offer = TestOffer.CLEARANCE;
            } else if(i >= 3 && i < 6) {
                offer = TestOffer.FREE_SHIPPING;
            } else if(i >= 6 && i < 9) {
                offer = TestOffer.ONSALE;
            } else if(i >= 9) {
                offer = TestOffer.SPECIAL_OFFERS;
            }

            products.add(new TestMonitor(i, (String) monitors[i][0], 
                                        (String) monitors[i][1], 
                                        (Double) monitors[i][2],
                                        onlineOnly, offer, (String) monitors[i][3],
                                        (TestMonitorType) monitors[i][4]));
        }
    }

    /**
     * Returns a collection that filters its contents by products
     * that have the specified TestOffer.
     */
    public static Collection<TestProduct> filterByOffer(Collection<TestProduct> products, TestOffer offer) {
        Collection<TestProduct> output = new ArrayList<>();
        for(TestProduct obj : products) {
            // Enum constants compare by identity, so == is enough here. Passing a null offer
            // selects the products that have no offer. Null entries in the collection are skipped.
            if(obj != null && obj.getOffer() == offer )
            output.add(obj);
        }
        return output;
    }

    /**
     * Returns a collection that filters its contents by products
     * that have the specified brand.
     */
    public static Collection<TestProduct> filterByBrand(Collection<TestProduct> products, String brand) {
        Collection<TestProduct> output = new ArrayList<>();
        for(TestProduct obj : products) {
            // The match ignores case but otherwise needs the whole brand: "logitech" matches
            // "Logitech" but not "gitech". A null brand argument matches nothing, because
            // equalsIgnoreCase(null) returns false.
            if(obj != null && obj.getBrand().equalsIgnoreCase(brand))
            output.add(obj);
        }
        return output;
    }

    /**
     * Returns a collection that filters its contents by products
     * that fall within the specified price range.
     */
    public static Collection<TestProduct> filterByPriceRange(Collection<TestProduct> products, Double from, Double to) {
        Collection<TestProduct> output = new ArrayList<>();
        for(TestProduct obj : products) {
            // Both bounds are inclusive, and products with a null price (the ELMO P10 row) are
            // skipped. Among the webcams, from 20.0 to 50.0 keeps 34.99, 29.99, 49.99 and 20.99,
            // and leaves out 19.99 and 50.99.
            if(obj != null && obj.getPrice() != null && (obj.getPrice() >= from) &&
                (obj.getPrice() <= to))
            output.add(obj);
        }
        return output;
    }

    /**
     * Returns a collection that filters its contents by products
     * that have the specified resolution.
     */
    public static Collection<TestProduct> filterByResolution(Collection<TestProduct> products, String resolution) {
        Collection<TestProduct> output = new ArrayList<>();
        for(TestProduct obj : products) {
            // instanceof is false for null, so null entries and every monitor are excluded. The
            // match ignores case, so "8MP" selects webcam rows 0 and 2, and an empty string
            // selects the webcams stored with "" as resolution.
            if(obj instanceof TestWebcam && ((TestWebcam) obj).getResolution().equalsIgnoreCase(resolution))
            output.add(obj);
        }
        return output;
    }


    /**
     * Returns a list of 66 integer identifiers, starting at 0.
     */
    public static Collection<Object> getAllIdentifiers() {
        Collection<Object> ids = new ArrayList<>();
        for(int i = 0; i < 66; i++) {
            // Each int is boxed to an Integer and stored as Object, giving 0 through 65 in order.
            ids.add(i);
        }
        return ids;
    }
}

/*
 * Console checks for the filter package. test1 exercises FullyQualifiedName parsing, equality,
 * indexing and its error cases, while test2, test3 and test4 build layer trees around a Filter and
 * print what findLayer returns. Nothing is asserted: a run is judged by reading the output against
 * the expected values in the trailing comments and the SUCCESSFULLY or UNSUCCESSFULLY labels.
 * test2 and test3 take their trees from setupLayer1Manual and setupLayer2Manual, which wire Layer
 * objects by hand, whereas test4 builds its tree through chained addLayer calls.
 */
package com.calnolia.util.filter;

import java.util.ArrayList;

public class TestFilterLayer {

    public static void main(String[] args) {
        // Only test2 runs; call test1, test3 or test4 here to exercise them.
        test2();

    }


    /**
     * Validates functionality in the FullyQualifiedName class.
     */
    public static void test1() {
        System.out.println("\n===[VALIDATE FQN FUNCTIONALITY]===========================================================");
        FullyQualifiedName fqn1;
        FullyQualifiedName fqn2;
        FullyQualifiedName fqn3;
        FullyQualifiedName fqn4;
        fqn1 = fqn2 = fqn3 = fqn4 = null;
        try {
            // fqn1 and fqn2 hold the same three names, one parsed from a '%'-separated string and
            // one from separate parts, which the equals check below expects to be equal.
            fqn1 = new FullyQualifiedName("Fruits%Apple%Granny Smith", '%');
            fqn2 = new FullyQualifiedName("Fruits", "Apple", "Granny Smith");
            fqn3 = new FullyQualifiedName("Fruits.Orange", '.');
            // A single name with no separator, which the checks below expect to be a root name of
            // size 1.
            fqn4 = new FullyQualifiedName("Vegetables");
            System.out.println("fqn1: " + fqn1 + " Name: " + fqn1.getName());
            System.out.println("fqn2: " + fqn2 + " Name: " + fqn2.getName());
            System.out.println("fqn3: " + fqn3 + " Name: " + fqn3.getName());
            System.out.println("fqn4: " + fqn4 + " Name: " + fqn4.getName());
            System.out.println("fqn1 name at idx 1:" + fqn1.getNameAt(1));
            System.out.println("fqn2 fqn at idx 1:"  + fqn2.getFullyQualifiedNameAt(1)); //Fruits.Apple
            System.out.println("fqn1 = fqn2: " + fqn1.equals(fqn2)); //true
            System.out.println("fqn1 = fqn3: " + fqn1.equals(fqn3)); //false
            // Prints each part of fqn1 in the order toArray gives them.
            for(int i = 0; i < fqn1.toArray().length; i++) {
                System.out.println("index[" + i + "]: " + fqn1.toArray()[i]);
            }
            System.out.println("Is fqn3 root name: " + fqn3.isRootName()); //false
            System.out.println("Is fqn4 root name: " + fqn4.isRootName()); //true
            System.out.println("fqn1 size: " + fqn1.size()); //3
            System.out.println("fqn2 size: " + fqn2.size()); //3
            System.out.println("fqn3 size: " + fqn3.size()); //2
            System.out.println("fqn4 size: " + fqn4.size()); //1
        } catch(Exception e) {
        }
        // Each error case sits in its own try block so that one outcome cannot skip the rest. If
        // the next print is reached, the constructor accepted the input.
        try {
            // CASE 1: passing a null string to constructor
            fqn1 = new FullyQualifiedName(null);
            // Reached only if null was accepted; getNameAt(1) then either prints or throws
            // IndexOutOfBoundsException, which is reported as the wrong outcome.
            System.out.println("INVLID FQN EXCEPTION: " + fqn1.getNameAt(1));
        } catch(InvalidFQNException e) {
            System.out.println( "SUCCESSFULLY CAUGHT INVALID FQN EXCEPTION");
        } catch(IndexOutOfBoundsException e) {
            System.out.println("UNSUCCESSFULLY CAUGHT INDEX OUT OF BOUNDS EXCEPTION");
        }

        try {
            // CASE 2: passing an empty string to constructor
            fqn1 = new FullyQualifiedName("");
            System.out.println("INVLID FQN EXCEPTION: " + fqn1.getNameAt(1));
        } catch(InvalidFQNException e) {
            System.out.println( "SUCCESSFULLY CAUGHT INVALID FQN EXCEPTION");
        } catch(IndexOutOfBoundsException e) {
            System.out.println("UNSUCCESSFULLY CAUGHT INDEX OUT OF BOUNDS EXCEPTION");
        }

        try {
            // CASE 3: passing a null character as separator to constructor
            fqn1 = new FullyQualifiedName("Fruit:Orange", '\0');
            System.out.println("INVLID FQN EXCEPTION: " + fqn1.getNameAt(1));
        } catch(InvalidFQNException e) {
            System.out.println( "SUCCESSFULLY CAUGHT INVALID FQN EXCEPTION");
        } catch(IndexOutOfBoundsException e) {
            System.out.println("UNSUCCESSFULLY CAUGHT INDEX OUT OF BOUNDS EXCEPTION");
        }

        try {
            // CASE 4: index is out of range of the "names" array
            fqn1 = new FullyQualifiedName("Fruits.Apple.Granny Smith", '.');
            // Index 20 lies far past the three names, so the expected outcome is
            // IndexOutOfBoundsException rather than InvalidFQNException.
            System.out.println("INDEX OUT OF BOUNDS EXCEPTION: " + fqn1.getNameAt(20));
        } catch(InvalidFQNException e) {
            System.out.println( "UNSUCCESSFULLY CAUGHT INVALID FQN EXCEPTION");
        } catch(IndexOutOfBoundsException e) {
            System.out.println("SUCCESSFULLY CAUGHT INDEX OUT OF BOUNDS EXCEPTION");
        }
    }

    /**
     * Tests the Filter.findLayer(FQN) method.
     */
    public static void test2() {
        System.out.println("\n===[VALIDATE FILTER FUNCTIONALITY 1]===========================================================");
        Filter filter = new Filter();
        try {
            // Gives the filter an empty list, which the two add calls through getLayers then fill.
            filter.setLayers(new ArrayList<Layer>());
            Layer l1 = setupLayer1Manual();
            Layer l2 = setupLayer2Manual();
            filter.getLayers().add(l1);
            filter.getLayers().add(l2);

            System.out.println( "SEARCH RESULTS: " 
                    + filter.findLayer(new FullyQualifiedName("2.1.1.1", '.')));

            System.out.println( "LAYER 1:\n" + l1 );
            System.out.println( "LAYER 2:\n" + l2 );            

        } catch (InvalidFQNException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the Filter.addLayer(FQN) method.
     */
    public static void test3() {
        System.out.println("\n===[VALIDATE FILTER FUNCTIONALITY 2]===========================================================");
        Filter filter = new Filter();
        try {
            filter.setLayers(new ArrayList<Layer>());
            Layer l1 = setupLayer1Manual();
            Layer l2 = setupLayer2Manual();
            // 1.3 is attached directly to l1 before l1 is handed to the filter.
            l1.addSubLayer(new FullyQualifiedName("1.3", '.'));
            filter.getLayers().add(l1);
            filter.getLayers().add(l2);
            // 1.4 is added before its children 1.4.1 and 1.4.2. All three paths start with 1, the
            // name of layer l1.
            filter.addLayer(new FullyQualifiedName("1.4", '.'));
            filter.addLayer(new FullyQualifiedName("1.4.1", '.'));
            filter.addLayer(new FullyQualifiedName("1.4.2", '.'));
            
            System.out.println( "FINDING LAYER: " 
                    + filter.findLayer(new FullyQualifiedName("1.4.1", '.')));

            // l1 and l2 are the same objects the filter holds, so printing them shows any
            // sub-layers the filter calls attached.
            System.out.println( "LAYER 1:\n" + l1 );
            System.out.println( "LAYER 2:\n" + l2 );  
        } catch (InvalidFQNException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tests building layers through chained calls on the filter.
     */
    public static void test4() {
        System.out.println("\n===[TEST 4]===========================================================");
        Filter filter = new Filter();
        try {
            // The addLayer calls take the path in several forms (a plain name, a string with a
            // separator, a FullyQualifiedName, a String array and varargs parts). The addVariants
            // and addIdentifiers calls that follow each one act on the object that addLayer
            // returns.
            filter
                .addLayer("1")
                    .addVariants("One", "Uno")
                    .addIdentifiers("1a","1b","1c")
                    .addLayer("1.1", '.')
                        .addVariants("One dot one")
                        .addVariants("Uno dot uno")
                        .addIdentifiers("1.1a","1.1b")
                    .addLayer(new FullyQualifiedName(new String[]{"1","2"}))
                        .addVariants("One dot two")
                        .addVariants("Uno dot dos")
                        .addIdentifiers("1.2a","1.2b","1.2c","1.2d");
            filter
                .addLayer("2")
                    .addVariants("Two", "Dos")
                    .addIdentifiers("2a","2b","2c")
                    .addLayer(new FullyQualifiedName("2.1", '.'))
                        .addVariants("Two dot one")
                        .addVariants("Dos dot uno")
                        .addIdentifiers("2.1a","2.1b")
                    .addLayer(new String[]{"2","2"})
                        .addVariants("Two dot two")
                        .addVariants("Dos dot dos")
                        .addIdentifiers("2.2a","2.2b","2.2c","2.2d")
                .addLayer("2","2","1")
                    .addVariants("Two dot two dot one")
                    .addVariants("Dos dot dos dot uno")
                    .addIdentifiers("2.2.1a","2.2.1b")
                .addLayer("2","2","2")
                    .addVariants("Two dot two dot two")
                    .addVariants("Dos dot dos dot dos")
                    .addIdentifiers("2.2.2a","2.2.2b");

            // Calls addLayer("1") again with a path the first chain already added, then chains 1.3
            // and its variants and identifiers after it.
            filter.addLayer("1")
                    .addLayer("1.3", '.')
                        .addVariants("One dot three")
                        .addVariants("Uno dot tres")
                        .addIdentifiers("1.3a","1.3b");
            // Searches for 2.2.1, which the second chain created with varargs parts.
            System.out.println("RESULTS: " 
                    + filter.findLayer(new FullyQualifiedName("2.2.1", '.')));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (InvalidFQNException e) {
            e.printStackTrace();
        }

    }


    /***
     * Initializes layer 1 with some identifiers and sub-layers.
     * @return Layer
     */
    private static Layer setupLayer1Manual() throws NullPointerException, InvalidFQNException {
        Layer l1 = new Layer("1");
        // Each list is set before its getter is used with add, so the adds land in the list the
        // layer now holds.
        l1.setSubLayers(new ArrayList<Layer>());
        l1.setVariants(new ArrayList<String>());
        l1.getVariants().add("one");
        l1.getVariants().add("uno");
        l1.setIdentifiers(new ArrayList<Object>());
        l1.getIdentifiers().add("1a");
        l1.getIdentifiers().add("1b");
        

        // l1 also carries the 1.1x and 1.2x identifiers alongside its own 1a and 1b.
        l1.getIdentifiers().add("1.1a");
        l1.getIdentifiers().add("1.1b");
        l1.getIdentifiers().add("1.2a");
        l1.getIdentifiers().add("1.2b");
        l1.getIdentifiers().add("1.2c");
        l1.getIdentifiers().add("1.2d");
        l1.getIdentifiers().add("1.2e");

        // Create layer 1.1
        Layer sl1_1 = new Layer("1.1", '.');
        sl1_1.setVariants(new ArrayList<String>());
        sl1_1.getVariants().add("one dot one");
        sl1_1.setIdentifiers(new ArrayList<Object>());       
        sl1_1.getIdentifiers().add("1.1a");
        sl1_1.getIdentifiers().add("1.1b");
        // Lands in the sub-layer list set on l1 at the start.
        l1.getSubLayers().add(sl1_1);

        // Create layer 1.2
        Layer sl1_2 = new Layer("1.2",'.');
        sl1_2.setVariants(new ArrayList<String>());
        sl1_2.getVariants().add("one dot two");
        sl1_2.getVariants().add("uno dot dos");
        sl1_2.setIdentifiers(new ArrayList<Object>());
        sl1_2.getIdentifiers().add("1.2a");
        sl1_2.getIdentifiers().add("1.2b");
        sl1_2.getIdentifiers().add("1.2d");
        sl1_2.getIdentifiers().add("1.2e");
        
        l1.getSubLayers().add(sl1_2);
        return l1;
    }

    /**
     * Sets up layer 2.
     * @return the layer with its nested sub-layers
     */
    private static Layer setupLayer2Manual() throws NullPointerException, InvalidFQNException {
        // The layers use three constructor forms: a single name, a dotted string with '.' as
        // separator, and separate parts.
        Layer l2 = new Layer("2");
        Layer l2_1 = new Layer("2.1", '.');
        Layer l2_1_1 = new Layer("2", "1", "1");
        Layer l2_1_1_1 = new Layer("2",  "1", "1", "1");
        Layer l2_1_1_2 = new Layer("2", "1", "1", "2");
        Layer l2_2 = new Layer("2.2", '.');
        Layer l2_2_1 = new Layer("2", "2", "1");
        Layer l2_2_2 = new Layer("2", "2", "2");

        l2.setSubLayers(new ArrayList<Layer>());
        l2_1.setSubLayers(new ArrayList<Layer>());
        l2_1_1.setSubLayers(new ArrayList<Layer>());
        l2_2.setSubLayers(new ArrayList<Layer>());
        l2_1_1.getSubLayers().add(l2_1_1_1);
        l2_1_1.getSubLayers().add(l2_1_1_2);
        l2_1.getSubLayers().add(l2_1_1);
        l2_2.getSubLayers().add(l2_2_1);
        l2_2.getSubLayers().add(l2_2_2);
        l2.getSubLayers().add(l2_1);
        l2.getSubLayers().add(l2_2);

        return l2;
    }

}

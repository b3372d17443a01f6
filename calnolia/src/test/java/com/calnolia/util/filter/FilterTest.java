/*
 * Checks the filter tree: the sample printout of TestFilterLayer, the rules that reject bad names,
 * how layers are placed under their parents and found again, and the sample products with their
 * filters.
 */
package com.calnolia.util.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class FilterTest {
	@Test
	public void mainFindsLayerAndPrintsTrees() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, so the output is captured and the stream is restored in
		// finally.
		System.setOut(new PrintStream(printed));
		try {
			TestFilterLayer.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("SEARCH RESULTS: 2.1.1.1 "), printed.toString());
		// Each level of sub-layers is indented four more spaces.
		assertTrue(printed.toString().contains("LAYER 2:\n2 variants=[] identifiers=[]\n    2.1 variants=[] identifiers=[]\n        2.1.1 "),
				printed.toString());
	}

	@Test
	public void badNames() throws Exception {
		// Rejected in turn: a null array, an empty name, a NUL separator, an empty part between
		// two dots (split with -1 keeps it), and an index past the end.
		assertThrows(InvalidFQNException.class, () -> new FullyQualifiedName((String[]) null));
		assertThrows(InvalidFQNException.class, () -> new FullyQualifiedName(""));
		assertThrows(InvalidFQNException.class, () -> new FullyQualifiedName("Fruit:Orange", '\0'));
		assertThrows(InvalidFQNException.class, () -> new FullyQualifiedName("Fruits..Apple", '.'));
		assertThrows(IndexOutOfBoundsException.class, () -> new FullyQualifiedName("Fruits", "Apple").getNameAt(2));
		// Index 1 keeps Fruits and Apple. Equality ignores the separator, so names split on % and
		// on . compare equal.
		assertEquals(new FullyQualifiedName("Fruits", "Apple"), new FullyQualifiedName("Fruits%Apple%Granny Smith", '%').getFullyQualifiedNameAt(1));
	}

	@Test
	public void addsUnderParentAndFindsWhatIsThere() throws Exception {
		Filter filter = new Filter();
		Layer one = filter.addLayer("1").addVariants("One");
		// 1.1 goes under one. Calling addLayer on that new layer with 1 and 2 still puts 1.2 under
		// one, because placement goes by name through the shared Filter.
		Layer oneTwo = one.addLayer("1.1", '.').addLayer("1", "2");
		assertEquals(2, one.getSubLayers().size());
		assertSame(oneTwo, one.getSubLayers().get(1));
		// An existing name returns the same layer and adds no root.
		assertSame(one, filter.addLayer("1"));
		assertEquals(1, filter.getLayers().size());

		// The missing parents 3 and 3.1 are created, which makes a second root.
		Layer deep = filter.addLayer("3", "1", "1");
		assertSame(deep, filter.findLayer(new FullyQualifiedName("3.1.1", '.')));
		assertEquals(2, filter.getLayers().size());
		assertNull(filter.findLayer(new FullyQualifiedName("3.2", '.')));
	}

	@Test
	public void sampleProductsKeepTheirDataAndFilter() {
		// products is static, so it is cleared to keep entries from earlier runs out of the
		// counts.
		MyTest.products.clear();
		MyTest.setupWebcams();
		MyTest.setupMonitors();
		assertEquals(32, MyTest.products.size());
		assertEquals(5, MyTest.filterByBrand(MyTest.products, "Acer").size());
		assertEquals(4, MyTest.filterByPriceRange(MyTest.products, 0d, 30d).size());
		assertEquals(2, MyTest.filterByResolution(MyTest.products, "8mp").size());
	}
}

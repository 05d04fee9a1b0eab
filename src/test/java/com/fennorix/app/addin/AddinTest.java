/*
 * Checks Addin.loadClassnames by turning XML strings into UTF-8 byte streams and comparing the
 * returned list of class names with the expected order.
 */
package com.fennorix.app.addin;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AddinTest {
	private static List<String> load(String xml) {
		return Addin.loadClassnames(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void classNamesComeFromAddInElementsAnywhereWithTheNameInAnyCase() {
		// An AddIn element counts at any depth and its className child counts in any letter case,
		// while other children and the lowercase addin element are ignored.
		assertEquals(Arrays.asList("a.One", "b.Two", "c.Three"), load("<Root><AddIn><className>a.One</className>"
				+ "<other>x.No</other></AddIn><Group><AddIn><CLASSNAME>b.Two</CLASSNAME></AddIn></Group>"
				+ "<addin><className>d.No</className></addin><AddIn><className>c.Three</className></AddIn></Root>"));
	}

	@Test
	public void anEmptyClassNameOrAParseErrorEndsTheScanWithWhatWasFound() {
		// The empty className ends the scan, so c.Three, which comes after it, is not returned.
		assertEquals(Arrays.asList("a.One"), load("<Root><AddIn><className>a.One</className></AddIn>"
				+ "<AddIn><className/></AddIn><AddIn><className>c.Three</className></AddIn></Root>"));
		// With the mismatched </Root>, the expected list is empty, even though a.One's className
		// element closes before the parse error.
		assertEquals(Arrays.asList(), load("<Root><AddIn><className>a.One</className></Root>"));
	}
}

/*
 * Starts the app by turning the class names listed in the classpath resource addins.xml into Class
 * objects and handing them to registerAddins before Entry.onCreate runs. Reporting for this entry
 * comes from a new LogReporting.
 */
package com.game;

import android.os.Bundle;

import com.fennorix.app.addin.Addin;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.Reporting;
import com.fennorix.stubs.LogReporting;

import java.io.InputStream;
import java.util.List;

/**
 * The start: registers the addins named in addins.xml, then lets Entry run.
 */
public class GameActivity extends Entry {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		InputStream stream = GameActivity.class.getClassLoader().getResourceAsStream("addins.xml");
		List<String> names = Addin.loadClassnames(stream);
		// The array matches the list's length and order, so a class that fails to load still holds
		// its position as a null.
		Class<?>[] classes = new Class<?>[names.size()];
		for (int i = 0; i < classes.length; i++) {
			try {
				classes[i] = Class.forName(names.get(i));
			} catch (ClassNotFoundException e) {
				// An unknown class leaves a null slot, which Entry skips.
				e.printStackTrace();
			}
		}
		// Addins are registered before super.onCreate, the same order the tests use when they
		// register addins on a BareEntry before setup.
		registerAddins(classes);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Reporting newInstance(Entry parent) {
		return new LogReporting();
	}
}

/*
 * Looks up strings in the "Application" ResourceBundle, which is loaded once when the class
 * initialises.
 */
package com.drabebex.game.catalog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

//*** リソースバンドルクラス ***//

public final class StringResources {
	static ResourceBundle bundle = null;
	static {
		try {
			bundle = ResourceBundle.getBundle("Application");
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A missing key prints a stack trace and returns null.
	 */
	public static String lookupString(String key) {
		String resourceString = null;
		try {
			resourceString = bundle.getString(key);
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		return resourceString;
	}
}

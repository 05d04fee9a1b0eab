package com.fennorix.app.entry;

/**
 * Implemented by subclasses through Entry.newInstance. Entry forwards resume, pause, destroy and
 * report calls to it.
 */
public interface Reporting {
	/**
	 * Signify this is empty objects
	 */
	public static final Object[] EmptyObjects = new Object[0];

	/**
	 * resume
	 */
	public void onResume();

	/**
	 * pause
	 */
	public void onPause();

	/**
	 * destroy
	 */
	public void notifyDestroy();

	/**
	 * Getting custom properties
	 * 
	 * @param key
	 *            key
	 * @param defaultValue
	 *            default value
	 * @return value
	 */
	public Object getCustomProperties(Object key, Object defaultValue);

	/**
	 * The reporting data
	 * 
	 * @param type
	 *            The type of reporting data, such as Level, Stage, Item, simply
	 *            understood that it is a key in dictionary, a key can be
	 *            anything.
	 * @param name
	 *            A property of this starting data
	 */
	public void reportingData(String type, Object... name);
}

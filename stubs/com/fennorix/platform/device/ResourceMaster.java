// Stand-in for the game engine's resource loader: opens bundled files from the class path.
package com.fennorix.platform.device;

import java.io.InputStream;

public class ResourceMaster {
	/** Only entry 1 is used here: the folder of the anti-cheating data file. */
	public static String[] s_FolderNames = { "", "data" };
	/** Only entry 14 is used here: the anti-cheating data file. */
	public static String[] s_FileBinNames = new String[15];

	static {
		s_FileBinNames[14] = "anti_cheating.xml";
	}

	/**
	 * @return the stream of folder/file on the class path, or null when it isn't there
	 */
	public static InputStream getResourceAsStream(String folder, String file) {
		return ResourceMaster.class.getClassLoader().getResourceAsStream(folder + "/" + file);
	}
}

// Stand-in for the game engine's common interface library.
package com.fennorix.CIL.util;

public interface Observer {
	void update(Observable o, Object arg);
}

// Stand-in for the game engine's common interface library.
package com.fennorix.CIL.entry;

public interface CallbackListener {
	void callback(Object result);
}

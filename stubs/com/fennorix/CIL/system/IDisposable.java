// Stand-in for the game engine's common interface library.
package com.fennorix.CIL.system;

public interface IDisposable {
	void dispose();
}

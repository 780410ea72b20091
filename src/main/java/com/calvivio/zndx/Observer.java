/*
 * Receives update calls carrying the Observable that triggered them.
 */
package com.calvivio.zndx;

public interface Observer {
	void update(Observable observable);
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's ConnectionNotFoundException.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
	/**
	 * MIDP also offers a no-argument constructor, but this stub does not.
	 */
	public ConnectionNotFoundException(String s) {
		super(s);
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Connection.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}

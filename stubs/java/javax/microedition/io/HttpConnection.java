// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's HttpConnection, the methods HttpConnectionImpl implements.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpConnection extends Connection {
	DataInputStream openDataInputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	String getResponseMessage() throws IOException;

	String getRequestProperty(String key);

	/**
	 * MIDP's getLength returns long, but this stub returns int.
	 */
	int getLength();

	void setRequestProperty(String key, String value);

	void setRequestMethod(String method);

	String getHeaderField(String key);
}

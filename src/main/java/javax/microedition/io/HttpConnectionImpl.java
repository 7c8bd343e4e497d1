/*
 * Adapts a java.net.HttpURLConnection to the HttpConnection interface. The constructor opens the
 * connection for the given URL and sets its timeouts, and the stream, property, method and
 * response-code calls delegate to that connection. The output methods switch on output before
 * opening their streams.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class HttpConnectionImpl implements HttpConnection {
	public HttpURLConnection httpurlconnection = null;
	String requestMethod;
	private int connectTimeout = 5000;

	HttpConnectionImpl(String ip) {
		try {
			URL url = new URL(ip);
			httpurlconnection = (HttpURLConnection) url.openConnection();
			// Both timeouts take the field's value at construction time, 5000 ms, in milliseconds.
			httpurlconnection.setConnectTimeout(connectTimeout);
			httpurlconnection.setReadTimeout(connectTimeout);
		} catch (Exception e) {
		}
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(httpurlconnection.getInputStream());
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return httpurlconnection.getInputStream();
	}

	@Override
	public void close() throws IOException {
		// Construction swallows URL-parsing and opening failures, which can leave the field null,
		// so close checks it before disconnecting.
		if (httpurlconnection != null) {
			httpurlconnection.disconnect();
		}
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		// HttpURLConnection throws ProtocolException from getOutputStream unless doOutput is set
		// first.
		httpurlconnection.setDoOutput(true);
		return new DataOutputStream(httpurlconnection.getOutputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		httpurlconnection.setDoOutput(true);
		return httpurlconnection.getOutputStream();
	}

	@Override
	public int getResponseCode() throws IOException {
		return httpurlconnection.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException {
		return null;
	}

	@Override
	public String getRequestProperty(String key) {
		return httpurlconnection.getRequestProperty(key);
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public void setRequestProperty(String key, String value) {
		httpurlconnection.setRequestProperty(key, value);
	}

	@Override
	public void setRequestMethod(String method) {
		// The method is stored even when the underlying call rejects it, in which case the
		// exception is only printed.
		requestMethod = method;
		try {
			httpurlconnection.setRequestMethod(method);
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getHeaderField(String key) {
		return null;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getConnectTimeout() {
		return this.connectTimeout;
	}
}

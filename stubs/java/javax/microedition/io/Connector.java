// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Connector: socket://host:port over java.net.Socket,
// http(s):// through HttpConnectionImpl.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class Connector {
	public static final int READ = 1, WRITE = 2, READ_WRITE = 3;

	/** Unknown hosts and refused connections give ConnectionNotFoundException; no read timeout is set. */
	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		// Unlike MIDP's Connector, where mode limits the connection to READ, WRITE or READ_WRITE
		// and timeouts asks for timeout exceptions, this stub ignores both arguments.
		if (name.startsWith("http://") || name.startsWith("https://")) {
			return new HttpConnectionImpl(name);
		}
		if (!name.startsWith("socket://")) {
			throw new ConnectionNotFoundException(name);
		}
		int c = name.lastIndexOf(':');
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(name.substring(9, c), Integer.parseInt(name.substring(c + 1))), 15000);
		} catch (UnknownHostException | ConnectException e) {
			s.close();
			throw new ConnectionNotFoundException(name + ": " + e.getMessage());
		}
		return new SocketConnection() {
			public void setSocketOption(byte option, int value) throws IOException {
				switch (option) {
				case DELAY: s.setTcpNoDelay(value == 0); break;
				case LINGER: s.setSoLinger(value > 0, value); break;
				case KEEPALIVE: s.setKeepAlive(value != 0); break;
				case RCVBUF: s.setReceiveBufferSize(value); break;
				case SNDBUF: s.setSendBufferSize(value); break;
				default: throw new IllegalArgumentException("option " + option);
				}
			}

			public InputStream openInputStream() throws IOException {
				return s.getInputStream();
			}

			public OutputStream openOutputStream() throws IOException {
				return s.getOutputStream();
			}

			public void close() throws IOException {
				s.close();
			}
		};
	}
}

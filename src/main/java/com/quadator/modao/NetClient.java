/*
 * Holds one socket connection to a host and port, and runs a reader thread that splits the
 * incoming byte stream into framed commands for MainCanvas. run opens the socket, creates the
 * SocketSender used by the send methods, reports status changes through netNotify and hands each
 * complete frame to handleCommand. It ends by calling destroyConn, which closes everything and
 * drops the MainCanvas reference. setServer must be called before start. The send methods drop
 * messages while sender is null, that is, before the connection is up or after it is torn down.
 * stop sets m_stop so that the end of the stream is not reported as a disconnect.
 */
package com.quadator.modao;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class NetClient implements Runnable {
    public static final int NET_NOTCONNECT = 0;
    public static final int NET_CONNECTING = 1;
    public static final int NET_CONNECTED = 2;
    public static final int NET_ACCESS = 3;
    public static final int NET_DISCONNECT = 4;
    public static final int PROG_ERR = 5;
    
    private MainCanvas m_parent;
    private String m_host;
    private int m_port;
    private boolean m_stop;
    /**
     * Accumulates the bytes of the frame being read; a frame has a 2-byte length, a 2-byte command
     * and then length bytes of payload.
     */
    private byte[] m_recvbytes;
    /**
     * Receives a copy of one frame's payload for handleCommand; the same array is reused for every
     * frame.
     */
    private byte[] m_handlebytes;
    private int m_recvlen;

    /**
     * Both buffers are this size, so a whole frame must fit within it.
     */
    private static final int MAX_RCVBUF_LEN = 60000;

    private static final int MAX_COMMAND_LENGTH = 60000;
    private SocketConnection sc;
    private SocketSender sender;
    private InputStream is;
    private OutputStream os;
    private int netStatus;
	Thread reader;
    public long stopTime;

    public NetClient(MainCanvas m) {
        m_parent = m;
        m_recvbytes = new byte[MAX_RCVBUF_LEN];
        m_handlebytes = new byte[MAX_RCVBUF_LEN];
        m_recvlen = 0;
    }

    public void setServer(String host, int port) {
        m_host = host;
        m_port = port;
    }

    /**
     * Expects "host:port"; without a colon indexOf returns -1 and substring throws.
     */
    public void setServer(String ip) {
        int index = ip.indexOf(':');
        m_host = ip.substring(0, index);
        m_port = Integer.valueOf(ip.substring(index + 1));
    }

    public void start() {
        Thread reader = new Thread(this);
        reader.start();
    }

    public void send(int cmd, String msg) {
        if (sender != null)
            sender.send(cmd, msg);
    }

    public void send(int cmd, byte[] msg, int len) {
        if (sender != null)
			sender.send(cmd, msg, len);
		else
			Tools.print("net sender is NULL !!!!!");
    }

    public void send(byte[] buf, int nbuf) {
        if (sender != null)
            sender.send(buf, nbuf);
    }

    public void run() {
        try {
            netStatus = NET_CONNECTING;
            sc = (SocketConnection) Connector.open("socket://" + m_host + ":"
                    + m_port, Connector.READ_WRITE, true);
            // Setting DELAY to 0 asks the platform not to hold back small writes.
            sc.setSocketOption(SocketConnection.DELAY, 0);
            is = sc.openInputStream();
            os = sc.openOutputStream();
            sender = new SocketSender(os, m_parent);
            m_parent.netNotify(NET_CONNECTED);
            int ret, len;
            m_stop = false;
            // Each pass reads exactly one frame: two length bytes, then len + 2 bytes for the
            // command and the payload.
            while (!m_stop) {
                //read pipe
                ret = is.read();
                // read returns -1 when the peer closes the stream; a disconnect is reported only
                // when no stop was requested.
                if (ret == -1) {
					if (!m_stop) {
						Tools.print("netclient run throw error----");
						m_stop = true;
						m_parent.netNotify(NET_DISCONNECT);
					}

                    break;
                }
				
                m_recvbytes[m_recvlen] = (byte) ret;
                m_recvlen++;

                ret = is.read();
                if (ret == -1) {
					if (!m_stop) {
						Tools.print("netclient run throw error2----");
						m_stop = true;
						m_parent.netNotify(NET_DISCONNECT);
					}
					
					break;
				}
				
                m_recvbytes[m_recvlen] = (byte) ret;
                m_recvlen++;

                // Example: if the length bytes decode to 10, the loop below reads 12 more bytes,
                // which leaves m_recvlen at 14, that is len + 4.
                len = Tools.readShort(m_recvbytes, 0);
				// Out-of-range lengths are passed to setError, and reading carries on afterwards.
				if( len >= MAX_COMMAND_LENGTH || len < 0 )
				{
					m_parent.setError(len);
				}
				
                for (int i = 0; i < len + 2; i++) {
                    ret = is.read();
                    if (ret == -1)
                        break;
                    m_recvbytes[m_recvlen] = (byte) ret;
                    m_recvlen++;
                }
                if (ret == -1) {
                    if (!m_stop) {
                        m_parent.netNotify(NET_DISCONNECT);
                    }
                    break;
                }
                if (m_recvlen >= 4) {
                    len = Tools.readShort(m_recvbytes, 0);
                    // In the 14-byte example, 14 >= 10 + 4, so one command is dispatched, pos
                    // becomes 14 and m_recvlen drops back to 0.
                    if (m_recvlen >= len + 4) {
                        int pos = 0;
                        // handle commands
						if( len >= MAX_COMMAND_LENGTH || len < 0 )
						{
							m_parent.setError(len);
						}
						
                        while (m_recvlen - pos >= len + 4) {
                            // The command code sits right after the length, at pos + 2, and the
                            // payload starts at pos + 4.
                            int cmd = Tools.readShort(m_recvbytes, pos + 2);
                            System.arraycopy(m_recvbytes, pos + 4, m_handlebytes, 0, len);
                            m_parent.handleCommand(cmd, m_handlebytes, len);
                            pos += 4 + len;
                            // Reads the next frame's length only when both of its bytes are
                            // present.
                            if (pos + 2 <= m_recvlen) {
                                len = Tools.readShort(m_recvbytes, pos);
                            }
							if( len >= MAX_COMMAND_LENGTH || len < 0 )
							{
								m_parent.setError(len);
							}
                        }
                        m_recvlen -= pos;
                    }
                }
            }
            Tools.print("NetClient will go destroy ---- ");
        } catch (ConnectionNotFoundException e) {
            Tools.print("ConnectionNotFoundException");
            m_parent.netNotify(NET_NOTCONNECT);
        } catch (SecurityException se) {
            Tools.print("SecurityException");
            m_parent.netNotify(NET_ACCESS);
        } catch (Exception e) {
            Tools.print("netclient catch  Exception" + e);
            if (!m_stop) {
                Tools.print("netclient catch  Exception" + e);
                m_parent.netNotify(NET_DISCONNECT);
            }
			e.printStackTrace();
        } finally {
            // Runs on every exit from run, so the connection is released whether the loop ended
            // normally or by exception.
            destroyConn();
        }
    }

    /**
     * Stops the sender first and then closes the socket and streams. The references are nulled
     * even if a close fails. m_parent is also cleared, so this client cannot report to MainCanvas
     * afterwards.
     */
    public void destroyConn() {
        Tools.print("finally destroy net client !" + (System.currentTimeMillis() - stopTime));
        try {
            if (sender != null) {
                sender.senderStop();
            }
            if (sc != null) {
                sc.close();
            }
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (IOException ioe) {
            if (!m_stop) {
                Tools.print("------ net stop error !!!");
                m_parent.netNotify(NET_DISCONNECT);
            }
        } finally {
            sender = null;
            sc = null;
            is = null;
            os = null;
        }
        m_stop = true;
        m_parent = null;
    }

    /**
     * Sets m_stop before sending command 300 with no payload, so the connection ending afterwards
     * is not reported as NET_DISCONNECT; destroyConn prints the time elapsed since stopTime.
     */
    public void stop() {
        stopTime = System.currentTimeMillis();
        m_stop = true;
        send(300, null, 0);
        Tools.print("net client--- stop");
    }

    public int getNetStatus() {
        return netStatus;
    }
}

/*
 * Queues outgoing network packets in a 2048-byte buffer and writes them to an OutputStream on its
 * own thread, which starts as soon as it is constructed. Callers append raw bytes or framed
 * packets through the synchronized send methods, which notify the thread; run waits while the
 * buffer is empty, then writes and flushes it. A send that would overflow the buffer flushes it
 * first on the caller's thread. senderStop empties and drops the buffer so run returns.
 */
package com.quadator.modao;

import java.io.IOException;
import java.io.OutputStream;

class SocketSender extends Thread {

	final int MAX_BUFFER_LEN = 2048;
	private OutputStream os;
	private byte[] content;
	private int msglen = 0;

	MainCanvas m_parent;

	public SocketSender(OutputStream socket, MainCanvas parent) {
		os = socket;
		content = new byte[MAX_BUFFER_LEN];
		msglen = 0;
		m_parent = parent;
		start();
	}


	/**
	 * Clears msglen even when the write fails, so the buffered bytes are dropped rather than
	 * retried.
	 */
	private void flushPending() {
		try {
			os.write(content, 0, msglen);
			os.flush();
		} catch (IOException e) {
			Tools.print("net sender throw io excep ---");
			// told from another thread: the reader may hold the canvas while it waits for this sender
			new Thread() { public void run() { m_parent.netNotify(4); } }.start();
		}
		msglen = 0;
	}

	/**
	 * nbuf must not exceed MAX_BUFFER_LEN, or the copy overruns the buffer even after a flush.
	 */
	public synchronized void send(byte[] buf, int nbuf) {
		if (msglen + nbuf > MAX_BUFFER_LEN)
			flushPending();
		System.arraycopy(buf, 0, content, msglen, nbuf);
		msglen += nbuf;
		notify();
	}

	// Packet: 2-byte little-endian length, 2-byte little-endian command, then each char as 2 bytes (low byte first)
	public synchronized void send(int uCmd, String msg) {
		int len = msg.length();
		byte[] encoded = new byte[len * 2];
		for (int i = 0; i < len; i++) {
			encoded[i * 2] = (byte) (msg.charAt(i) % 256);
			encoded[i * 2 + 1] = (byte) (msg.charAt(i) / 256);
		}
		// Encodings longer than 2044 bytes are never queued. Example: "AB" with uCmd 0x0102 queues
		// 04 00 02 01 41 00 42 00.
		if (encoded.length + 4 <= MAX_BUFFER_LEN) {
			if (msglen + encoded.length + 4 > MAX_BUFFER_LEN)
				flushPending();
			content[msglen] = (byte) (encoded.length % 256);
			content[msglen + 1] = (byte) ((encoded.length / 256) % 256);
			content[msglen + 2] = (byte) (uCmd % 256);
			content[msglen + 3] = (byte) ((uCmd / 256) % 256);
			System.arraycopy(encoded, 0, content, msglen + 4, encoded.length);
			msglen += (encoded.length + 4);
			Tools.print("NET send(int uCmd, String msg)");
			notify();

		}
	}

	public synchronized void send(int uCmd, byte[] msg, int mlen) {
		if (msglen + mlen + 4 > MAX_BUFFER_LEN)
			flushPending();
		content[msglen] = (byte) (mlen % 256);
		content[msglen + 1] = (byte) ((mlen / 256) % 256);
		content[msglen + 2] = (byte) (uCmd % 256);
		content[msglen + 3] = (byte) ((uCmd / 256) % 256);
		if (mlen > 0)
			System.arraycopy(msg, 0, content, msglen + 4, mlen);
		msglen += (mlen + 4);
		notify();
	}

	/**
	 * The second msglen check after waking tells a stop apart from new data, since each send adds
	 * bytes before notifying and only senderStop leaves the count at zero.
	 */
	public synchronized void run() {

		while (true) {
			if (msglen == 0)
				try {
					wait();
				} catch (InterruptedException e) {
				}

			if (msglen == 0)
				return;

			flushPending();
		}
	}

	public synchronized void senderStop() {
		msglen = 0;
		content = null;
		notify();
	}

}

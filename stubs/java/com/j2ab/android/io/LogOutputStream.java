// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: a stream that writes each UTF-8 line to the Android log.
package com.j2ab.android.io;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LogOutputStream extends OutputStream {
	private final String tag;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			flush();
		} else {
			line.write(b);
		}
	}

	@Override
	public synchronized void flush() {
		if (line.size() > 0) {
			android.util.Log.i(tag, new String(line.toByteArray(), StandardCharsets.UTF_8));
			line.reset();
		}
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's RecordStoreException.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	/**
	 * Only the message constructor; MIDP's RecordStoreException also has a no-argument one.
	 */
	public RecordStoreException(String s) {
		super(s);
	}
}

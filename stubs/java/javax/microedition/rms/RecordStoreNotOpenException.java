// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's RecordStoreNotOpenException.
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
	/**
	 * Only the message constructor; MIDP also has a no-argument one.
	 */
	public RecordStoreNotOpenException(String s) {
		super(s);
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's RecordStoreNotFoundException.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
	/**
	 * Only the message constructor; MIDP also has a no-argument one.
	 */
	public RecordStoreNotFoundException(String s) {
		super(s);
	}
}

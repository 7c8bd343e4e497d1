// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's InvalidRecordIDException.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
	/**
	 * Only the message constructor; MIDP also has a no-argument one.
	 */
	public InvalidRecordIDException(String s) {
		super(s);
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's MIDletStateChangeException.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
	}

	public MIDletStateChangeException(String s) {
		super(s);
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's AlertType.
package javax.microedition.lcdui;

public class AlertType {
	public static final AlertType INFO = new AlertType(), WARNING = new AlertType(), ERROR = new AlertType(),
			ALARM = new AlertType(), CONFIRMATION = new AlertType();

	/**
	 * This constructor is private here, while MIDP's is protected, so no subclass can be made.
	 */
	private AlertType() {
	}
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Alert (title and text, shown by Display.setCurrent(Alert, next)).
package javax.microedition.lcdui;

public class Alert {
	final String title, text;

	public Alert(String title, String alertText, Image img, AlertType type) {
		this.title = title;
		this.text = alertText;
	}
}

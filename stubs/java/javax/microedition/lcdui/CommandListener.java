// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's CommandListener.
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Choice constants.
package javax.microedition.lcdui;

public interface Choice {
	int EXCLUSIVE = 1, MULTIPLE = 2, IMPLICIT = 3, POPUP = 4;
}

// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Command.
package javax.microedition.lcdui;

public class Command {
	public static final int SCREEN = 1, BACK = 2, CANCEL = 3, OK = 4, HELP = 5, STOP = 6, EXIT = 7, ITEM = 8;
	private final String label;
	private final int type;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.type = commandType;
	}

	public String getLabel() {
		return label;
	}

	public int getCommandType() {
		return type;
	}
}

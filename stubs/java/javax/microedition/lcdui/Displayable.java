// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: the Displayable, with the J2AB getView/getCommands/getCommandListener.
package javax.microedition.lcdui;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class Displayable {
	final List<Command> commands = new ArrayList<>();
	CommandListener listener;
	String title;

	public void addCommand(Command c) {
		if (!commands.contains(c)) {
			commands.add(c);
			changed();
		}
	}

	public List<Command> getCommands() {
		return commands;
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public CommandListener getCommandListener() {
		return listener;
	}

	public void setTitle(String s) {
		title = s;
		changed();
	}

	/** The Android view shown for this screen; the same instance on every call (UI thread). */
	public abstract View getView();

	void changed() {
	}

	void shown() {
	}
}

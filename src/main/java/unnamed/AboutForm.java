/*
 * Shows a fixed text page about the application with a single Ok command. Pressing Ok reports back
 * to the midlet's handle method, which switches the display back to the main menu.
 */
package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * About form
 */
public final class AboutForm extends Form implements CommandListener
{
	private HMidlet midlet;
	private Command okCommand = new Command("Ok", Command.OK, 0);
	private String version = "";
	
	public AboutForm(HMidlet midlet)
	{
		super("About");
		this.midlet = midlet;
		version = "1.0.1";
		
		append("Hiragana Recall.\nVersion " + version +"\n\n" +
				"Hiragana Recall was written by Jane Doe.\n" +
				"Please email any comments questions or feedback to feedback@mail.example");

		addCommand(okCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// The midlet returns to the menu for any command from this form, so the "Ok" string is not
		// checked there.
		if (c == okCommand)
			midlet.handle(this, "Ok");
	}
}

/*
 * Builds the main menu as an implicit list of five icon entries and forwards the selected entry's
 * text to the midlet, whose handle method branches on those exact strings.
 */
package unnamed;

import Hiragana.HMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuList extends List implements CommandListener
{
	private HMidlet midlet;

	// commands
	private Command selectCommand = new Command("Select", Command.ITEM, 0);

	public MenuList(HMidlet midlet)
	{
		super("Hiragana Recall", Choice.IMPLICIT);
		this.midlet = midlet;  // typically refers to the application midlet
		
		// All appends share one try, so if one icon fails to load, that entry and every entry
		// after it are left out of the menu.
		try
		{
			append("Start", Image.createImage("/char.png"));
			append("Letter browser", Image.createImage("/browser.png"));
			append("Options", Image.createImage("/settings.png"));
			append("About", Image.createImage("/about.png"));
			append("Exit", Image.createImage("/exit.png"));
		}
		catch (IOException e) { }

		addCommand(selectCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// getSelectedIndex returns -1 when nothing is selected, so no command is sent then.
		if (c == selectCommand)
			if (getSelectedIndex() != -1)
				midlet.handle(this, getString(getSelectedIndex()));
	}
}

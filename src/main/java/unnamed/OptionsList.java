/*
 * Shows a two-entry menu of option screens and reports the user's choice to the midlet. Select
 * sends the highlighted entry's label, and Done sends "Back".
 */
package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class OptionsList extends List implements CommandListener 
{
    private HMidlet midlet;
    private Command selectCommand = new Command("Select", Command.ITEM, 0);
    private Command doneCommand = new Command("Done", Command.OK, 1);

    public OptionsList(HMidlet midlet)
    {
    	super("Options", Choice.IMPLICIT);
    	this.midlet = midlet;
    	
    	append("Groups", null);
    	append("Direction", null);
    	
    	addCommand(selectCommand);
    	addCommand(doneCommand);
    	
    	setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) 
    {
    	if (c==selectCommand)
    	{
    		// Send destination to midlet
    		if (getSelectedIndex() != -1)
    		{
    		    // The label text itself is the message passed to the midlet, so renaming an
    		    // appended entry changes what the midlet receives.
    		    midlet.handle(this, getString(getSelectedIndex()));
    		}
    	}
    	else if (c==doneCommand)
    	{
    		// Done sends "Back" even when nothing is highlighted.
    		midlet.handle(this, "Back");
    	}
    }
}

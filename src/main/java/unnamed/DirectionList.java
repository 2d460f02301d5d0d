/*
 * Shows a three-option exclusive list for choosing the direction, restores the last choice from
 * the "direction" record store and passes it to the midlet when built. Pressing Ok writes the
 * chosen index back to that store as a single byte, passes it to the midlet again and then reports
 * "Done" to the midlet.
 */
package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class DirectionList extends List implements CommandListener 
{
    private HMidlet midlet;
    private Command okCommand = new Command("Ok", Command.OK, 0);
    private RecordStore store = null;
    
    public DirectionList(HMidlet midlet)
    {
    	super("Direction", Choice.EXCLUSIVE);
    	this.midlet = midlet;
    	
    	append("From Hiragana", null);
    	append("To Hiragana", null);
    	append("Both", null);
    	
    	// Must run after the three appends, because restoring sets an index that has to exist in
    	// the list.
    	loadDirection();
    	
    	this.midlet.setDirection(getSelectedIndex());
    	
    	addCommand(okCommand);
    	
    	setCommandListener(this);
    }

	private void loadDirection() 
	{
		try
		{
			store = RecordStore.openRecordStore("direction", false);
		}
		catch (Exception e)
		{
			// No existing record store - create new with default selection
			try
			{
				store = RecordStore.openRecordStore("direction", true);
				// "From Hiragana" selected
				byte[] defaultSelection = {0};
				// The first record added to a new store gets id 1, which the getRecord(1) and
				// setRecord(1) calls rely on.
				store.addRecord(defaultSelection, 0, 1);
			}
			catch (Exception e0)
			{	
			}
		}
		
		// Load selection
		try
		{
			byte[] selection = store.getRecord(1);
			// The stored byte is used directly as the list index, so a byte of 2 selects "Both";
			// any failure here leaves the current selection unchanged.
			setSelectedIndex(selection[0], true);
		}
		catch (Exception e)
		{
		}
		
		// Close the store
		try
		{
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}	
	}
   
    private void saveDirection() 
    {
    	byte[] toWrite = new byte[1];
		// The index only ranges from 0 to 2, so the cast to byte loses nothing.
		toWrite[0] = (byte)getSelectedIndex();
		
		try
		{
			store = RecordStore.openRecordStore("direction", true);

			// Save selection
			store.setRecord(1, toWrite, 0, toWrite.length);
		}
		catch (Exception e)
		{
		}
    	
    	// Close the store
    	try
    	{
    		store.closeRecordStore();
    	}
    	catch (Exception e)
    	{
    	}
    }
    
    public final void commandAction(Command c, Displayable d) 
    {
    	if (c==okCommand)
    	{
        	saveDirection();
        	midlet.setDirection(getSelectedIndex());
	    	midlet.handle(this, "Done");
    	}
    }
}

package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * Allows the user to select which groups he wants to play
 *
 */
public final class GroupList extends List implements CommandListener 
{
    private HMidlet midlet;
    private Command okCommand = new Command("Ok", Command.OK, 0);
    private RecordStore store = null;

    public GroupList(HMidlet midlet)
    {
    	super("Groups", Choice.MULTIPLE);
    	this.midlet = midlet;
    	
    	append("Vowels", null);
    	append("B", null);
    	append("C", null);
    	append("D", null);
    	append("F", null);
    	append("G", null);
    	append("H", null);
    	append("J", null);
    	append("K", null);
    	append("M", null);
    	append("N", null);
    	append("P", null);
    	append("R", null);
    	append("S", null);
    	append("T", null);
    	append("W", null);
    	append("Y", null);
    	append("Z", null);
		
		// Runs after all the appends, since both the default record and the load loop are sized by
		// size().
		loadSelection();
    	
    	addCommand(okCommand);
    	
    	setCommandListener(this);
    }

	private void loadSelection() 
	{
		try
		{
			store = RecordStore.openRecordStore("groups", false);
		}
		catch (Exception e)
		{
			// No existing record store - create new with default selection
			try
			{
				store = RecordStore.openRecordStore("groups", true);
				// Vowels and N selected
				byte[] defaultGroups = {1,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0};
				// One byte per group, in append order, 18 in all, so index 10 is N. The array
				// length must stay equal to size(), because that many bytes are written here and
				// read back on load.
				store.addRecord(defaultGroups, 0, size());
			}
			catch (Exception e0)
			{	
			}
		}
		
		// Load selection
		try
		{
			byte[] selection = store.getRecord(1);
			for(int i=0; i<size(); i++)
			{
				// Any nonzero byte counts as selected. A record shorter than the list throws part
				// way through, and the remaining entries keep their current state.
				setSelectedIndex(i, selection[i]!=0);
			}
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
   
    private void saveSelection() 
    {
    	// Save the current selection
    	boolean selected[] = new boolean[size()];
    	getSelectedFlags(selected);
    	
    	byte[] toWrite = new byte[size()];
    	
		try
		{
			store = RecordStore.openRecordStore("groups", true);

			// Save selection
			for(int i=0; i<size(); i++)
			{
				if (selected[i])
				{
					// Writes 1 or 0, which matches the layout of the default record.
					toWrite[i] = 1;
				}
				else
				{
					toWrite[i] = 0;
				}
			}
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
    
    /**
     * Tests to see which buttons have been checked
     *
     * @return The selected group names in lower case, or null if none are selected
     */
    public final String[] getSelectedGroups()
    {
    	// Find out which groups are selected
    	boolean selected[] = new boolean[size()];
    	int n = getSelectedFlags(selected);

    	if (n != 0)
    	{
	    	// Build up array of selected groups
	    	String[] result = new String[n];
	    	int index = 0;
	    	
	    	for(int i=0;i<size();i++)
	    	{
	    		if (selected[i])
	    		{
	    			// Labels are lower-cased, so "Vowels" is returned as "vowels" and "B" as "b".
	    			result[index++] = getString(i).toLowerCase();
	    		}
	    	}
	    	
	    	return result;
    	}
    	else
    	{
    		return null;
    	}
    }


    public final void commandAction(Command c, Displayable d) 
    {
    	if (c==okCommand)
    	{
    		String selection[] = getSelectedGroups();
            // An empty selection is never saved from here, so a record written by this path always
            // has at least one group set.
            if (selection == null) 
            {
            	midlet.displayMessage("Nothing Slected", "Please select some groups");
            }
            else
            {
            	saveSelection();
    	    	midlet.handle(this, "Ok");
            }
    	}
    }
}

package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas used to display an alert if the user answered a quiz question incorrectly
 */
public final class IncorrectCanvas extends Canvas implements CommandListener
{
	private HMidlet midlet;

	// screen dimensions
	private int width;
	/**
	 * Sizes are read once in the constructor, and paint always uses these values.
	 */
	private int height;

	// quiz data
	public Letter question = null;

	// commands
	private Command okCommand = new Command("Ok", Command.ITEM, 0);

	public IncorrectCanvas(HMidlet midlet)
	{
		this.midlet = midlet;
		
		// screen dimensions
		width = getWidth();
		height = getHeight();

		addCommand(okCommand);
		setCommandListener(this);
	}


	public final void paint(Graphics g)
	{
		// clear
		g.setColor(0xFFFFFF);
		g.fillRect(0,0, width, height);
		g.setColor(0x000000);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));

		// draw image and letter label below image
		if (question != null)
		{
			// The image's bottom edge and the label's top edge share the two-thirds line, so the
			// label sits just under the image.
			g.drawImage(question.getImage(), width / 2, height*2/3, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(question.label, width / 2, height*2/3, Graphics.HCENTER | Graphics.TOP);
		}
		
		// draw incorrect message
		g.drawString("Incorrect !", width / 2, height/4, Graphics.HCENTER | Graphics.BASELINE);
	}
	
	
	/**
	 * Any key sends its code; handle ignores the text for this screen and draws the next question.
	 */
	public final void keyPressed(int keyCode)
	{
		midlet.handle(this, Integer.toString(keyCode));
	}
	
	
	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
			midlet.handle(this, "Ok");
	}
}

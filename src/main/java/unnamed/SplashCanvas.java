/*
 * Shows the title and one letter's image with its label below. Any key or the Ok command is passed
 * to the midlet, which moves to the main menu whatever the key was.
 */
package unnamed;

import Hiragana.HMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Splash screen canvas
 */
public final class SplashCanvas extends Canvas implements CommandListener
{
	private HMidlet midlet;

	// screen dimensions
	private int width;
	private int height;
	
	// quiz data
	private String title = "Hiragana Recall";
	/**
	 * Set by the midlet to a random letter before this canvas is shown; if it is null, only the
	 * title is drawn.
	 */
	public Letter letter = null;

	// commands
	private Command okCommand = new Command("Ok", Command.ITEM, 0);

	public SplashCanvas(HMidlet midlet)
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
		// clear background
		g.setColor(0xFFFFFF);
		g.fillRect(0,0, width, height);
		g.setColor(0x000000);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));

		// draw letter image
		if (letter != null)
		{
			// The image's bottom and the label's top share the same y at two-thirds of the height,
			// so the label sits directly under the image.
			g.drawImage(letter.getImage(), width / 2, height*2/3, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(letter.label, width / 2, height*2/3, Graphics.HCENTER | Graphics.TOP);
		}

		// draw title text
		g.drawString(title, width / 2, height/4, Graphics.HCENTER | Graphics.BASELINE);
	}

	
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

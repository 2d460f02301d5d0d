/*
 * Lets the user step through every loaded letter one at a time, drawing its image with its label
 * beneath and a 1-based position counter at the bottom. Up and down step once. Holding left or
 * right starts a background thread that keeps stepping until the key is released. Fire or Ok hands
 * control back to the midlet, which returns to the menu. The index and keyHeld fields are read and
 * written by both the key handlers and the scroll thread.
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
 * Letter browser canvas used to browse the currently active letters
 */
public final class LetterBrowser extends Canvas implements CommandListener
{
	private HMidlet midlet;

	// screen dimensions
	private int width;
	private int height;

	// data
	private String title = "Letter Browser";
	private Letter currentLetter = null;
	/**
	 * Position in the full letters array, not just the filtered groups, since getLetter and count
	 * use the whole array; kept in 0..count-1 by wrapping at both ends.
	 */
	private int index = 0;
	private boolean keyHeld = false;

	// commands
	private Command okCommand = new Command("Ok", Command.ITEM, 0);

	public LetterBrowser(HMidlet midlet)
	{
		this.midlet = midlet;
		
		// screen dimensions
		width = getWidth();
		height = getHeight();

		// Needs Letter.load to have run already, which the midlet ensures by creating this browser
		// only after loading in startApp.
		currentLetter = Letter.getLetter(index);

		addCommand(okCommand);
		setCommandListener(this);
	}


	public final void paint(Graphics g)
	{
		// clear
		g.setColor(0xFFFFFF);
		g.fillRect(0,0, width, height);
		g.setColor(0x000000);

		// draw image and letter label below image
		if (currentLetter != null)
		{
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			g.drawImage(currentLetter.getImage(), width / 2, height*5/8, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(currentLetter.label, width / 2, height*5/8, Graphics.HCENTER | Graphics.TOP);
		}

		// draw title text
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.drawString(title, width / 2, 4, Graphics.HCENTER | Graphics.TOP);

		// draw letter number text
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("Letter " +(index+1) + " out of " + Letter.count(), width / 2, height-4, Graphics.HCENTER | Graphics.BASELINE);
	}

	
	/**
	 * Runs a thread when the key is held to continously scroll through the letters
	 * @param forward Direction (in/de)crement the letter index
	 */
	private void startScrolling(final boolean forward)
	{
		Thread t = new Thread (new Runnable()
		{
			public final void run()
			{
				// Loops until keyReleased, fire or Ok clears keyHeld; each pass sleeps about 10
				// ms, so held browsing runs quickly.
				while (keyHeld)
				{
					// change index
					if (forward)
					{
						if (++index > Letter.count()-1)
							index = 0;
					}
					else
					{
						if (--index < 0)
							index = Letter.count()-1;
					}

					// show new letter
					currentLetter = Letter.getLetter(index);
					repaint();
					
					// clear images off the cache
					Letter.clearImages();
					System.gc();
					
					// redraw the screen
					repaint();
					try {Thread.sleep(10);} catch (Exception e) { }
				}
			}
		});
		t.start();
	}


	public final void keyReleased(int keyCode)
	{
		keyHeld = false;
	}


	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case Canvas.UP:
				// Wraps backwards: with 10 letters, pressing up at index 0 moves to 9.
				if (--index < 0)
					index = Letter.count()-1;
				break;

			case Canvas.DOWN:
				if (++index > Letter.count()-1)
					index = 0;
				break;
					
			case Canvas.LEFT:
			{
				keyHeld = true;
				startScrolling(false);
				break;
			}
					
			case Canvas.RIGHT:
			{
				keyHeld = true;
				startScrolling(true);
				break;
			}
				
			case Canvas.FIRE:
			{
				keyHeld = false;
				midlet.handle(this, Integer.toString(keyCode));
			}
			default:
		}
		
		currentLetter = Letter.getLetter(index);
		repaint();
		// Dropping every cached image keeps at most the shown letter's image loaded, since
		// getImage reloads it on demand at the next paint.
		Letter.clearImages();
		System.gc();
	}
	
	
	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			// Clearing keyHeld stops any running scroll thread before leaving the browser.
			keyHeld = false;
			midlet.handle(this, "Ok");
		}
	}
}

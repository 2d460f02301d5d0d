/*
 * Draws one quiz question with four numbered answer choices and turns keys 1 to 4 into answers for
 * the midlet. The midlet fills the canvas with setQuestion and setChoice before showing it,
 * compares the answer it gets back against getChoice, then calls markCorrect or markWrong. A
 * correct answer starts a thread that flashes the chosen box and then asks the midlet for the next
 * question. The thread shares flashing, flashCount and selectedIndex with keyPressed.
 */
package unnamed;

import Hiragana.HMidlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas used to display and answer each question
 */
public final class QuizCanvas extends Canvas implements CommandListener
{
	private HMidlet midlet;

	// screen dimensions
	private int width;
	private int height;

	// quiz data
	private Letter question = null;
	/**
	 * One choice per quarter-height row on the right half; paint reads all four, so each must be
	 * set before the canvas is shown.
	 */
	private Letter[] choices = new Letter[4];

	// score variables
	private int correctCount = 0;
	private int wrongCount = 0;

	// animation variables
	private Random random = new Random();
	private int selectedIndex = -1; // choice number [0:3] or -1 when not highlighted
	/**
	 * 0 shows the question as an image and the choices as labels; any other value reverses that.
	 */
	private int direction;
	private int highlightColor = 0x00FF00;
	private boolean flashing = false;
	private int flashCount = 0;

	// commands
	private Command optionsCommand = new Command("Options", Command.ITEM, 0);

	public QuizCanvas(HMidlet midlet)
	{
		this.midlet = midlet;  // typically refers to the application midlet
		
		// screen dimensions
		width = getWidth();
		height = getHeight();

		for (int i = 0; i < 4; i++)
			choices[i] = null;
		
		// listen to commands
		addCommand(optionsCommand);
		setCommandListener(this);
	}

	
	/**
	 * Resets quiz score
	 */
	public final void resetScore()
	{
		correctCount = 0;
		wrongCount = 0;
	}


	/**
	 * Sets an answer choice
	 * @param index Number of choice [0:3]
	 * @param choice Answer choice
	 */
	public final void setChoice(int index, Letter choice)
	{
		choices[index] = choice;
	}

	/**
	 * Returns answer choice
	 * @param index Number of choice [0:3]
	 * @return Answer choice
	 */
	public final Letter getChoice(int index)
	{
		return choices[index];
	}


	/**
	 * Sets quiz question
	 * @param question Quiz question to ask
	 */
	public final void setQuestion(Letter question)
	{
		// The midlet's direction value 2 means mixed, resolved here per question: nextInt() % 2
		// lies in -1..1, and abs maps it to 0 or 1.
		this.question = question;

		// get direction
		direction = midlet.getDirection();

		// use random if chosen
		if (direction == 2)
			direction = Math.abs(random.nextInt() %2);
	}


	public final void paint(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		// Half the font height, subtracted from each row centre so text anchored by its top ends
		// up vertically centred.
		int lineOffset = g.getFont().getHeight() / 2;

		// clear
		g.setColor(0xFFFFFF);
		g.fillRect(0,0, width, height);
		g.setColor(0x000000);

		// draw direction line
		g.drawLine(width / 2, 0, width / 2, height);

		// score lines and numbers
		g.drawLine(0, height / 4 * 2,  width / 2, height / 4 * 2);
		g.setColor(0x0000AA);
		// Row numbers sit at 5/8 width, between the divider and the choices at 7/8; row i is
		// centred at (2i+1)/8 of the height.
		g.drawString("1", width * 5 / 8,  height * 1/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.drawString("2", width * 5 / 8,  height * 3/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.drawString("3", width * 5 / 8,  height * 5/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.drawString("4", width * 5 / 8,  height * 7/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x00AA00);
		// The score fills the lower-left quarter: the correct count on the row at 5/8 height, the
		// wrong count at 7/8.
		g.drawString("V", width * 1 / 8,  height * 5/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Integer.toString(correctCount), width * 3 / 8,  height * 5/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xAA0000);
		g.drawString("X", width * 1 / 8,  height * 7/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Integer.toString(wrongCount), width * 3 / 8,  height * 7/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0x000000);

		// reversed direction
		if (direction != 0)
		{
			g.drawString(question.label, width / 4, height / 4-lineOffset, Graphics.HCENTER | Graphics.TOP);

			g.drawImage(choices[0].getImage(), width * 7 / 8, height * 1/8-choices[0].getImage().getHeight()/2, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(choices[1].getImage(), width * 7 / 8, height * 3/8-choices[0].getImage().getHeight()/2, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(choices[2].getImage(), width * 7 / 8, height * 5/8-choices[0].getImage().getHeight()/2, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(choices[3].getImage(), width * 7 / 8, height * 7/8-choices[0].getImage().getHeight()/2, Graphics.HCENTER | Graphics.TOP);
		}

		// normal direction
		else
		{
			g.drawImage(question.getImage(), width / 4, height / 4-question.getImage().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);

			g.drawString(choices[0].label, width * 7 / 8, height * 1/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
			g.drawString(choices[1].label, width * 7 / 8, height * 3/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
			g.drawString(choices[2].label, width * 7 / 8, height * 5/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
			g.drawString(choices[3].label, width * 7 / 8, height * 7/8-lineOffset, Graphics.HCENTER | Graphics.TOP);
		}

		// choice lines
		g.setColor(0xCCCCCC);
		g.drawLine(width / 2+1, height / 4 * 1,  width, height / 4 * 1);
		g.drawLine(width / 2+1, height / 4 * 2,  width, height / 4 * 2);
		g.drawLine(width / 2+1, height / 4 * 3,  width, height / 4 * 3);

		// choice highlight
		if (selectedIndex != -1)
		{
			g.setColor(highlightColor);
			// Outlines the right quarter of the chosen row; for example, height 320 and
			// selectedIndex 2 give a box starting at y 160 that is 79 pixels tall.
			g.drawRect(width * 3 / 4, selectedIndex * height / 4, width / 4 - 1, height / 4 - 1);
		}
	}

	public final void markCorrect()
	{
		correctCount++;
		startFlash();
	}

	private void startFlash()
	{
		flashing = true;
		// Runs six cycles of two 120 ms phases, about 1.44 s, unless a key press zeroes flashCount
		// and ends the loop after the current cycle.
		Thread flashThread = new Thread(new Runnable()
		{
			public final void run()
			{
				// flash green
				flashCount = 6;
				while (flashCount > 0)
				{
					highlightColor = 0x108810;
					repaint();
					try {Thread.sleep(120);} catch (Exception e) {}

					highlightColor = 0xA0FFA0;
					repaint();
					try {Thread.sleep(120);} catch (Exception e) {}

					flashCount--;
				}

				// pass control back to the app
				selectedIndex = -1;
				// The highlight is cleared before handing back, so the next question is drawn
				// without a box.
				midlet.handle(QuizCanvas.this, "DoneCorrect");
				flashing = false;
			}
		});
		flashThread.start();
	}

	public final void markWrong()
	{
		wrongCount++;
		// A wrong answer gets no flash; the midlet switches to its incorrect-answer screen
		// instead.
		selectedIndex = -1;
	}

	/**
	 * While flashing, any key only shortens the animation and is never taken as an answer.
	 */
	public final void keyPressed(int keyCode)
	{
		// stop flashing if a key is pressed
		if (flashing)
			flashCount = 0;
				
		// handle selection or ignore if animating
		else
		{
			// handle choice selection keys
			if (keyCode > '0' && keyCode < '5')
			{
				// Only keys '1' to '4' pass the test, and subtracting '1' maps them to 0..3; for
				// example, '3' gives 2, which is sent to the midlet as "2".
				selectedIndex = keyCode - '1';
				midlet.handle(this, Integer.toString(selectedIndex));
			}
		}
	}
	
	
	public final void commandAction(Command c, Displayable d)
	{
		if (c == optionsCommand)
			midlet.handle(this, "Options");
	}
}

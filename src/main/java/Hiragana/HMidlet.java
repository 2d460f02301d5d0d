package Hiragana;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutForm;
import unnamed.DirectionList;
import unnamed.GroupList;
import unnamed.IncorrectCanvas;
import unnamed.Letter;
import unnamed.LetterBrowser;
import unnamed.MenuList;
import unnamed.OptionsList;
import unnamed.QuizCanvas;
import unnamed.SplashCanvas;

/**
 * Main application midlet
 */
public class HMidlet extends MIDlet 
{
	/**
	 * 0 shows the question as an image with labelled choices, any other value swaps them, and 2
	 * makes QuizCanvas pick 0 or 1 for each question.
	 */
	private int direction; 
	private Random random = new Random();
	private Display display = Display.getDisplay(this);

	// displayables
	private SplashCanvas splashCanvas = new SplashCanvas(this);
	private MenuList menuList = new MenuList(this);
	private OptionsList optionsList = new OptionsList(this);
	private DirectionList directionList;
	private GroupList groupSelector = new GroupList(this);
	private QuizCanvas quizCanvas = new QuizCanvas(this);
	private IncorrectCanvas incorrectCanvas = new IncorrectCanvas(this);
	private LetterBrowser letterBrowser;
	private AboutForm aboutForm = new AboutForm(this);

	// quiz data
	public int correctIndex = 0;
	public Letter currentLetter = null;

	/**
	 * Letter.load must run first because randomLetter, filterByGroups and the browser all index
	 * the loaded letters array.
	 */
	public void startApp()
	{
		Letter.load(this);
		
		// random splash screen character
		splashCanvas.letter = Letter.randomLetter();
		display.setCurrent(splashCanvas);
		
		// load quiz options
		Letter.filterByGroups(groupSelector.getSelectedGroups());
		Letter.resetPools();
		
		// create the browser
		letterBrowser = new LetterBrowser(this);
		directionList = new DirectionList(this);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	/**
	 * Single dispatcher for every screen; the command is a menu label, "Ok", a key code as text,
	 * or a choice index "0" to "3", and text a branch does not match is ignored.
	 */
	public void handle(Displayable source, String command) 
	{
		// show menu from splash screen
		if (source == splashCanvas)
			display.setCurrent(menuList);
		
		// process menu item
		else if (source == menuList)
		{
			// reset score and draw a question when starting a new quiz
			if (command.equals("Start"))
			{
				// The score is cleared before the first question so its first paint shows zero.
				quizCanvas.resetScore();
				nextQuestion();
			}

			// show browser
			if (command.equals("Letter browser"))
				display.setCurrent(letterBrowser);
				
			// show options
			if (command.equals("Options"))
				display.setCurrent(optionsList);

			if (command.equals("About"))
				display.setCurrent(aboutForm);

			if (command.equals("Exit"))
				destroyApp(true);
		}
		
		else if (source == aboutForm)
			display.setCurrent(menuList);

		// process option menu item
		else if (source == optionsList)
		{
			if (command.equals("Groups"))
				display.setCurrent(groupSelector);

			if (command.equals("Direction"))
				display.setCurrent(directionList);

			if (command.equals("Back"))
				display.setCurrent(menuList);
		}
		
		else if (source == directionList)
			display.setCurrent(optionsList);
		
		// returning from the group selector form requires updating the quiz data in case letter groups changed
		else if (source == groupSelector)
		{
			// Filtering must come before resetPools, which copies allLetters into the remaining
			// pool.
			Letter.filterByGroups(groupSelector.getSelectedGroups());
			Letter.resetPools();
			display.setCurrent(optionsList);
		}
		
		// handle key press on quiz canvas
		else if (source == quizCanvas)
		{
			// start a new question once the correctly answered question was highlighted
			if (command.equals("DoneCorrect"))
				nextQuestion();
			
			else if (command.equals("Options"))
				display.setCurrent(menuList);
			
			// check for answer
			else
				checkAnswer(command);
		}
		
		// handle ok on incorrect answer, and immediately start a new question
		else if (source == incorrectCanvas)
			nextQuestion();
		
		// ok from the letter browser returns to the menu form
		else if (source == letterBrowser)
			display.setCurrent(menuList);
	}

	private void checkAnswer(String command)
	{
		// Only reached with the choice index QuizCanvas sends, so the text is always a digit from
		// 0 to 3.
		int answer = Integer.parseInt(command);
		
		// clear unused images before checking the answer
		Letter.clearImages();
		// Frees every cached letter image; the next paint reloads only the images it draws.
		System.gc();

		// check answer against currently correct one
		if (currentLetter == quizCanvas.getChoice(answer))
			quizCanvas.markCorrect();
		else
		{
			// markWrong drops the highlight; the incorrect screen shows the right letter, and
			// leaving it draws the next question.
			quizCanvas.markWrong();
			incorrectCanvas.question = currentLetter;
			display.setCurrent(incorrectCanvas);
		}
	}
	
	public int getDirection()
	{
		return direction;
	}
	public void setDirection(int d)
	{
		this.direction = d;
	}

	private void nextQuestion()
	{
		currentLetter = null;

		// draw the question letter and three distractors, then place the answer at a random position
		correctIndex = Math.abs(random.nextInt() % 4);
		// correctIndex is 0 to 3 because the remainder of 4 lies in -3..3 and abs folds it;
		// drawLetter must come before the distractors since it refills the distractor pool without
		// the question letter.
		currentLetter = Letter.drawLetter();
		quizCanvas.setQuestion(currentLetter);
		quizCanvas.setChoice(0, Letter.drawDistractor());
		quizCanvas.setChoice(1, Letter.drawDistractor());
		quizCanvas.setChoice(2, Letter.drawDistractor());
		quizCanvas.setChoice(3, Letter.drawDistractor());
		// Four distractors fill every slot first, then the answer overwrites one, leaving three
		// visible distractors.
		quizCanvas.setChoice(correctIndex, currentLetter);

		display.setCurrent(quizCanvas);
		quizCanvas.repaint();
	}
	
	public void displayMessage(String title, String text)
	{
		// An alert passed to setCurrent returns to the current screen when dismissed.
		display.setCurrent(new Alert(title, text, null, AlertType.INFO));
	}

	public void displayError(String title, String text)
	{
		display.setCurrent(new Alert(title, text, null, AlertType.ERROR));
	}

}

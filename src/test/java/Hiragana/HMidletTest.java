package Hiragana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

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
 * Runs Hiragana Recall in MicroEmulator, headless, as the phone runs it
 */
public class HMidletTest
{
	private HMidlet midlet;
	private DisplayAccess display;

	@Before
	public void start() throws Exception
	{
		// Record stores are kept in memory, so saved options do not carry from one run to the
		// next.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Hiragana.HMidlet"});
		midlet = (HMidlet)MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Every test begins on the splash screen.
		waitFor(SplashCanvas.class);
	}

	@Test
	public void startShowsSplashThenMenu() throws Exception
	{
		// the splash shows a letter loaded from letters.txt
		assertEquals(71, Letter.count());
		assertTrue(((SplashCanvas)display.getCurrent()).letter.getImage() != null);

		command("Ok");
		List menu = (List)waitFor(MenuList.class);
		assertEquals(5, menu.size());
		assertEquals("Exit", menu.getString(4));
	}

	@Test
	public void quizAsksSelectedLettersAndScores() throws Exception
	{
		QuizCanvas quiz = (QuizCanvas)fromMenu("Start", QuizCanvas.class);

		// a vowel or n letter, at correctIndex among four different choices
		Letter asked = midlet.currentLetter;
		assertTrue(asked.group.equals("vowels") || asked.group.equals("n"));
		assertSame(asked, quiz.getChoice(midlet.correctIndex));
		Vector choices = new Vector();
		for (int i = 0; i < 4; i++)
			if (!choices.contains(quiz.getChoice(i)))
				choices.addElement(quiz.getChoice(i));
		assertEquals(4, choices.size());

		// the right key counts, flashes, then brings the next question by itself
		key(Canvas.KEY_NUM1 + midlet.correctIndex);
		assertEquals(1, field(quiz, "correctCount"));
		// Waits up to 200 × 20 ms = 4 s for the flash to end and a new letter to be asked.
		for (int i = 0; i < 200 && midlet.currentLetter == asked; i++)
			Thread.sleep(20);
		assertNotSame(asked, midlet.currentLetter);
		assertSame(quiz, display.getCurrent());

		// a wrong key shows the asked letter, and Ok brings the next question
		asked = midlet.currentLetter;
		// (correctIndex + 1) % 4 is always a key other than the right one; correctIndex 3 gives
		// KEY_NUM1.
		key(Canvas.KEY_NUM1 + (midlet.correctIndex + 1) % 4);
		assertSame(asked, ((IncorrectCanvas)waitFor(IncorrectCanvas.class)).question);
		assertEquals(1, field(quiz, "wrongCount"));
		command("Ok");
		waitFor(QuizCanvas.class);
		assertNotSame(asked, midlet.currentLetter);

		command("Options");
		waitFor(MenuList.class);
	}

	@Test
	public void directionIsSavedAndFollowedByTheQuiz() throws Exception
	{
		// To Hiragana
		chooseDirection(1);
		assertEquals(1, midlet.getDirection());
		// A new DirectionList reads the saved direction, so this checks what was stored.
		assertEquals(1, new DirectionList(midlet).getSelectedIndex());

		assertEquals(1, field(startQuizFromOptions(), "direction"));
	}

	@Test
	public void bothDirectionsChangeFromQuestionToQuestion() throws Exception
	{
		// Both
		chooseDirection(2);
		QuizCanvas quiz = startQuizFromOptions();

		// each question draws its own direction: both show up in 20 questions
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 20; i++)
		{
			// direction is 0 or 1 here, which indexes seen.
			seen[field(quiz, "direction")] = true;
			answerWrong();
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test
	public void groupsLimitTheQuizAndNoLetterRepeats() throws Exception
	{
		openGroups();

		// Vowels off, K on, N off, T on
		press(Canvas.FIRE, 1);
		// From the top, FIRE at item 0 turns Vowels off, 8 down reaches K, 2 more reach N at 10, 4
		// more reach T at 14.
		press(Canvas.DOWN, 8);
		press(Canvas.FIRE, 1);
		press(Canvas.DOWN, 2);
		press(Canvas.FIRE, 1);
		press(Canvas.DOWN, 4);
		press(Canvas.FIRE, 1);
		command("Ok");
		waitFor(OptionsList.class);
		assertArrayEquals(new String[] {"k", "t"}, new GroupList(midlet).getSelectedGroups());

		startQuizFromOptions();

		// the 9 k and t letters, each once, then the pool restocks
		Vector asked = new Vector();
		for (int i = 0; i < 10; i++)
		{
			Letter letter = midlet.currentLetter;
			assertTrue(letter.group.equals("k") || letter.group.equals("t"));
			// Only 9 letters are in k and t, so the tenth question comes from the restocked pool
			// and may repeat.
			assertTrue(i == 9 || !asked.contains(letter));
			asked.addElement(letter);
			answerWrong();
		}
	}

	@Test
	public void groupsWithNothingChosenAlertAndSaveNothing() throws Exception
	{
		openGroups();

		// Vowels off, N off
		press(Canvas.FIRE, 1);
		press(Canvas.DOWN, 10);
		press(Canvas.FIRE, 1);
		command("Ok");
		assertEquals("Nothing Slected", ((Alert)waitFor(Alert.class)).getTitle());
		// The rejected choice saves nothing, so the groups stay vowels and n, as at start.
		assertArrayEquals(new String[] {"vowels", "n"}, new GroupList(midlet).getSelectedGroups());
	}

	@Test
	public void doneAboutAndBrowserLeadBackToMenu() throws Exception
	{
		fromMenu("Options", OptionsList.class);
		command("Done");
		waitFor(MenuList.class);

		open("About");
		waitFor(AboutForm.class);
		command("Ok");
		waitFor(MenuList.class);

		// down steps to letter 2, up from letter 1 wraps to the last
		open("Letter browser");
		LetterBrowser browser = (LetterBrowser)waitFor(LetterBrowser.class);
		assertEquals(0, field(browser, "index"));
		press(Canvas.DOWN, 1);
		assertEquals(1, field(browser, "index"));
		press(Canvas.UP, 2);
		// From index 1, one UP gives 0 and the next gives 70, the last of the 71 letters.
		assertEquals(70, field(browser, "index"));
		command("Ok");
		waitFor(MenuList.class);
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception
	{
		fromMenu("Exit", MenuList.class);
		// Exit is confirmed once the bridge no longer returns this MIDlet, within 2 s.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Thread.sleep(20);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	/**
	 * Leaves the splash with any key and opens a menu item
	 */
	private Displayable fromMenu(String item, Class screen) throws Exception
	{
		// KEY_NUM5 is used only because any key leaves the splash.
		key(Canvas.KEY_NUM5);
		waitFor(MenuList.class);
		open(item);
		return waitFor(screen);
	}

	/**
	 * Chooses a quiz direction in Options, then Direction, and presses Ok
	 */
	private void chooseDirection(int index) throws Exception
	{
		fromMenu("Options", OptionsList.class);
		open("Direction");
		waitFor(DirectionList.class);
		press(Canvas.DOWN, index);
		press(Canvas.FIRE, 1);
		command("Ok");
		waitFor(OptionsList.class);
	}

	/**
	 * Leaves Options with Done and starts the quiz from the menu
	 */
	private QuizCanvas startQuizFromOptions() throws Exception
	{
		command("Done");
		waitFor(MenuList.class);
		open("Start");
		return (QuizCanvas)waitFor(QuizCanvas.class);
	}

	/**
	 * Opens Options, then Groups, and goes to its top item
	 */
	private void openGroups() throws Exception
	{
		fromMenu("Options", OptionsList.class);
		open("Groups");
		waitFor(GroupList.class);
		// 17 UP presses bring the selection to item 0 from where Groups opens.
		press(Canvas.UP, 17);
	}

	/**
	 * Answers the quiz with a wrong key, and leaves the Incorrect screen with Ok
	 */
	private void answerWrong() throws Exception
	{
		key(Canvas.KEY_NUM1 + (midlet.correctIndex + 1) % 4);
		waitFor(IncorrectCanvas.class);
		command("Ok");
		waitFor(QuizCanvas.class);
	}

	/**
	 * Highlights a menu item with the up and down keys and presses Select
	 */
	private void open(String item) throws InterruptedException
	{
		List list = (List)display.getCurrent();
		// Steps down until the item is selected, then up, each at most list.size() presses, so an
		// item above the selection is still reached.
		for (int i = 0; i < list.size() && !list.getString(list.getSelectedIndex()).equals(item); i++)
			press(Canvas.DOWN, 1);
		for (int i = 0; i < list.size() && !list.getString(list.getSelectedIndex()).equals(item); i++)
			press(Canvas.UP, 1);
		assertEquals(item, list.getString(list.getSelectedIndex()));
		command("Select");
	}

	/**
	 * Presses the phone's key for a game action
	 */
	private void press(int gameAction, int times) throws InterruptedException
	{
		for (int i = 0; i < times; i++)
			key(DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction));
	}

	/**
	 * Presses and releases a key, and waits for the phone to handle it
	 */
	private void key(int keyCode) throws InterruptedException
	{
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		final Object handled = new Object();
		// Holding the lock before queueing the runnable means its notify cannot run before wait
		// starts, so the wake-up is never lost.
		synchronized (handled)
		{
			// callSerially runs after the key events already queued, so returning from here means
			// the phone has handled the press.
			display.getDisplay().callSerially(new Runnable()
			{
				public void run()
				{
					synchronized (handled)
					{
						handled.notify();
					}
				}
			});
			// After 2 s the test goes on without failing; the next waitFor or assertion reports
			// the stuck screen.
			handled.wait(2000);
		}
	}

	/**
	 * Reads a screen's private count, which it only paints
	 */
	private int field(Object screen, String name) throws Exception
	{
		Field field = screen.getClass().getDeclaredField(name);
		// The counts are private, so access must be opened first.
		field.setAccessible(true);
		return field.getInt(screen);
	}

	/**
	 * Waits, with a bound, for the phone to show a screen of the given class
	 */
	private Displayable waitFor(Class screen) throws InterruptedException
	{
		// 100 × 20 ms gives each screen change up to 2 s.
		for (int i = 0; i < 100 && !screen.isInstance(display.getCurrent()); i++)
			Thread.sleep(20);
		assertTrue("expected " + screen.getName() + ", shown " + display.getCurrent(), screen.isInstance(display.getCurrent()));
		return display.getCurrent();
	}

	/**
	 * Presses the soft key of the current screen's command with the given label
	 */
	private void command(String label)
	{
		for (int i = 0; i < display.getCurrentUI().getCommandsUI().size(); i++)
		{
			CommandUI ui = (CommandUI)display.getCurrentUI().getCommandsUI().elementAt(i);
			if (ui.getCommand().getLabel().equals(label))
			{
				// The command is fired straight at the current screen; the first command with that
				// exact label wins.
				display.commandAction(ui.getCommand(), display.getCurrent());
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + display.getCurrent());
	}
}

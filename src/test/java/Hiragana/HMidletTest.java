package Hiragana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

import unnamed.Letter;
import unnamed.MenuList;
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
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Hiragana.HMidlet"});
		midlet = (HMidlet)MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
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

	/**
	 * Waits, with a bound, for the phone to show a screen of the given class
	 */
	private Displayable waitFor(Class screen) throws InterruptedException
	{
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
				display.commandAction(ui.getCommand(), display.getCurrent());
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + display.getCurrent());
	}
}

package unnamed;

import Hiragana.HMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Describes a Japanese character and it's corresponding romanised characters
 */
public final class Letter
{
	public String label;
	public String group;
	
	private String imageFile;
	private Image image = null;

	/**
	 * Null until load succeeds; every static method that indexes it needs load to have run.
	 */
	private static Letter[] letters;
	private static Random random = new Random();

	// data pools
	public static Vector allLetters = new Vector();
	/**
	 * Active letters not yet asked in this round.
	 */
	public static Vector remainingLetters = new Vector();
	/**
	 * Candidates for this question's distractors; it never holds the question letter right after
	 * drawLetter.
	 */
	public static Vector unusedLetters = new Vector();
	
	
	private Letter(String label, String group, String imageFile)
	{
		this.label = label;
		this.group = group;
		this.imageFile = imageFile;
		this.image = null;
	}


	/**
	 * Loads letters from file
	 */
	public static void load(HMidlet midlet)
	{
		// File format: a count line, then three lines per letter: group, label, image file name.
		// Any exception is swallowed and leaves letters null or partly filled.
		try
		{
			InputStream stream = midlet.getClass().getResourceAsStream("/Images/letters.txt");
			LineReader reader = new LineReader(new InputStreamReader(stream));
			
			int count = Integer.parseInt(reader.readLine());
			letters = new Letter[count];
			
			for (int i = 0; i < count; i++)
			{
				String group = reader.readLine();
				String label = reader.readLine();
				String imageFile = reader.readLine();
				letters[i] = new Letter(label, group, imageFile);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	
	/**
	 * Static list of Letters currently being used in the quiz
	 * @param groups Letter groups to apply to the quiz
	 */
	public static void filterByGroups(String[] groups)
	{
		// A group named twice in the argument adds its letters twice.
		allLetters.removeAllElements();
		
		// search all letters for members of the specified group
		for (int i = 0; i < groups.length; i++)
			for (int j = 0; j < letters.length; j++)
				if (letters[j].group.equals(groups[i]))
					allLetters.addElement(letters[j]);
	}
	
	
	/**
	 * Restocks the remainingLetters pool
	 */
	public static void resetPools()
	{
		// restore ALL letters to the remainingLetter pool
		remainingLetters.removeAllElements();
		for (int i = 0; i < allLetters.size(); i++)
			remainingLetters.addElement(allLetters.elementAt(i));
	}


	/**
	 * Draw a unique letter from the remaining pool
	 */
	public static Letter drawLetter()
	{
		// reset when needed
		if (remainingLetters.size() == 0)
			resetPools();
		
		// reset unused pool, this will be the basis for the decoys of this question
		unusedLetters.removeAllElements();
		for (int i = 0; i < allLetters.size(); i++)
			unusedLetters.addElement(allLetters.elementAt(i));
		
		// return & cull from remaining
		int index = Math.abs(random.nextInt()) % remainingLetters.size();
		// Requires at least one active letter; with no groups selected the pool stays empty and
		// the remainder divides by zero.
		Letter randomResult = (Letter)remainingLetters.elementAt(index);
		// Letter has no equals, so this removes the exact instance drawn.
		remainingLetters.removeElement(randomResult);

		// cull the same letter also from the unused pool
		unusedLetters.removeElement(randomResult);
		
		// return the letter
		return randomResult;
	}


	/**
	 * Returns a decoy (incorrect answer) for the previously drawn revealed question letter
	 */
	public static Letter drawDistractor()
	{
		// reset when needed
		if (unusedLetters.size() == 0)
		{
			// Once every other letter has been offered, the pool refills from all active letters,
			// the question letter included.
			unusedLetters.removeAllElements();
			for (int i = 0; i < allLetters.size(); i++)
				unusedLetters.addElement(allLetters.elementAt(i));
		}

		// return & cull from remaining
		int index = Math.abs(random.nextInt()) % unusedLetters.size();
		Letter option = (Letter)unusedLetters.elementAt(index);
		unusedLetters.removeElement(option);
		
		// return the decoy letter
		return option;
	}


	/**
	 * Returns the letter with the requested index
	 * @param index Index of the letter within the letters array
	 * @return Letter found
	 */
	public static Letter getLetter(int index)
	{
		// Wraps any index into range: with 10 letters, 12 gives 2 and -3 gives 3.
		index = Math.abs(index % letters.length);
		return letters[index];
	}
	

	/**
	 * Returns a random letter
	 */
	public static Letter randomLetter()
	{
		// Draws from all loaded letters, not from the selected groups.
		int index = Math.abs(random.nextInt() % letters.length);
		return letters[index];
	}


	/**
	 * Returns the total number of script letters
	 * @return Count of letters
	 */
	public static int count()
	{
		return letters.length;
	}


	/**
	 * Clears loaded images to free up memory
	 */
	public static void clearImages()
	{
		// Drops the cached image of every letter; getImage reloads each one on demand.
		for (int i = 0; i < letters.length; i++)
			letters[i].image = null;
	}


	/**
	 * Loads and returns instance image
	 */
	public final Image getImage()
	{
		// Loaded lazily; on an IOException the image stays null, this returns null, and the next
		// call retries.
		if (image == null)
		{
			try { image = Image.createImage("/Images/" + imageFile); }
			catch (IOException e) { }
		}
		return image;
	}
}

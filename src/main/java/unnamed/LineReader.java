package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Wraps an InputStreamReader to invoke repeated readline access
 */
public final class LineReader
{
	private Reader reader;
	private char[] buffer;

	/**
	 * Creates a new LineReader to read from an existing InputStreamReader
	 * @param s InputStreamReader bytes are read from
	 */
	public LineReader(InputStreamReader s)
	{
		this.reader = s;
		// Lines are limited to 1536 characters; a longer line runs past the buffer and throws.
		this.buffer = new char[1536];
	}

	
	/**
	 * Reads a line of text.  A line is terminated by a line feed ('\n') or by the end of the stream;
	 * carriage returns ('\r') are skipped.
	 * @return String representing the line just read, excluding terminating characters, or null if the line is empty
	 * @throws IOException An I/O error occurs.
	 */
	public final String readLine() throws IOException
	{
		boolean reading = true;
		int i = 0;
		while (reading)
		{
			int c = reader.read();
			// End of stream ends the line, so once at the end every call returns null.
			if (c == '\n' || c == -1)
				reading = false;
			else if (c != '\r')
				buffer[i++] = (char)c;
		}
		// An empty line and end of stream both give null, so callers cannot tell them apart.
		if (i == 0)
			return null;
		return new String(buffer, 0, i);
	}
}

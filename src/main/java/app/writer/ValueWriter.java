/*
 * Chainable writer: each write returns a ValueWriter and may throw IOException.
 */
package app.writer;

import java.io.IOException;

public interface ValueWriter {
	public ValueWriter writeString(String value) throws IOException;
	public ValueWriter writeBoolean(boolean value) throws IOException;
}

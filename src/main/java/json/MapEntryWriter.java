/*
 * Lets a member name be consumed as a string value. When the reader is a TokenWriter, it pulls the
 * next map entry and writes its value and then its key. Otherwise it rewrites the reader's peeked
 * token code.
 */
package json;

import element.JsonPrimitive;

import format.StringFormat;

import tree.TokenWriter;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryWriter {

    public static MapEntryWriter instance;

    // Turns the pending member name into a string value.
    public static void writeMapEntry(TokenReader reader) throws SyntaxException {
        if (reader instanceof TokenWriter) {
            TokenWriter writer = (TokenWriter) reader;
            writer.start(5);
            // The entry comes from the writer's current iterator, and the key cast throws
            // ClassCastException if the key is not a String.
            Map.Entry entry = (Map.Entry) ((Iterator) writer.getIterator()).next();
            writer.writeValue(entry.getValue());
            writer.writeValue(new JsonPrimitive((String) entry.getKey()));
            return;
        }

        int peeked = reader.peeked;
        // A peeked code of 0 means nothing is buffered yet, so fillPeeked computes one before the
        // checks.
        if (peeked == 0) {
            peeked = reader.fillPeeked();
        }
        // Name tokens 13, 12 and 14 become the string tokens 9, 8 and 10.
        if (peeked == 13) {
            reader.peeked = 9;
            return;
        }

        if (peeked == 12) {
            reader.peeked = 8;
            return;
        }
        if (peeked == 14) {
            reader.peeked = 10;
            return;
        }

        // Any other token fails here, with its name and position in the message.
        throw new IllegalStateException("Expected a name but was " + StringFormat.tokenName(reader.tokenType()) + reader.locationInfo());
    }
}

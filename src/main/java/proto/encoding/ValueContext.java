/*
 * Lets a custom value encoder write one string or boolean into the field that encodeValue set up.
 * encodeValue fills field and skipDefault and clears done before each call; the first write sets
 * done, and any second write throws EncodingException.
 */
package proto.encoding;

import app.writer.EncodingException;
import app.writer.FieldDescriptor;
import app.writer.ValueWriter;

import java.io.IOException;

public final class ValueContext implements ValueWriter {
    public final ProtobufEncoder encoder;
    public boolean done = false;
    public boolean skipDefault = false;
    public FieldDescriptor field;

    public ValueContext(ProtobufEncoder _encoder) {
        encoder = _encoder;
    }

    @Override
    public ValueWriter writeString(String string) throws IOException {
        if (done) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        done = true;
        // Goes through the CharSequence branch, so an empty string is omitted when skipDefault is
        // on.
        encoder.encodeValue(field, string, skipDefault);
        return this;
    }

    @Override
    public ValueWriter writeBoolean(boolean value) throws IOException {
        if (done) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        done = true;
        encoder.encodeIntField(field, value ? 1 : 0, skipDefault);
        return this;
    }
}

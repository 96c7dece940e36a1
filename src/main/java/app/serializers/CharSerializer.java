/*
 * Writes and reads char values through the encoder and decoder, sharing one INSTANCE described by
 * a kotlin.Char PrimitiveDescriptor of kind CHAR.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class CharSerializer implements ValueSerializer
{
	public static final CharSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public CharSerializer()
	{
	}

	static
	{
		CharSerializer serializer = new CharSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Char", FieldKind.CHAR);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeChar();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Unlike the numeric serializers, only a Character is accepted here; a number fails the
		// cast.
		encoder.encodeChar((Character) value);
	}
}

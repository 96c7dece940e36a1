/*
 * Writes and reads short values through the encoder and decoder, sharing one INSTANCE described by
 * a kotlin.Short PrimitiveDescriptor; UShortSerializer builds its descriptor from this INSTANCE.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class ShortSerializer implements ValueSerializer
{
	public static final ShortSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public ShortSerializer()
	{
	}

	static
	{
		ShortSerializer serializer = new ShortSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Short", FieldKind.SHORT);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeShort();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is narrowed with shortValue, so an Integer 70000 is written as 4464.
		encoder.encodeShort(((Number) value).shortValue());
	}
}

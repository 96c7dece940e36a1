/*
 * Writes and reads int values through the encoder and decoder, sharing one INSTANCE described by a
 * kotlin.Int PrimitiveDescriptor; UIntSerializer builds its descriptor from this INSTANCE.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class IntSerializer implements ValueSerializer
{
	public static final IntSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public IntSerializer()
	{
	}

	static
	{
		IntSerializer serializer = new IntSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Int", FieldKind.INT);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeInt();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is narrowed with intValue, so a Long 4294967297 is written as 1.
		encoder.encodeInt(((Number) value).intValue());
	}
}

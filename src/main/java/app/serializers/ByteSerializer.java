/*
 * Writes and reads byte values through the encoder and decoder, sharing one INSTANCE described by
 * a kotlin.Byte PrimitiveDescriptor; UByteSerializer builds its own descriptor from this INSTANCE.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class ByteSerializer implements ValueSerializer
{
	public static final ByteSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public ByteSerializer()
	{
	}

	static
	{
		ByteSerializer serializer = new ByteSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Byte", FieldKind.BYTE);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeByte();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is accepted and narrowed, so an Integer 300 is written as 44.
		encoder.encodeByte(((Number) value).byteValue());
	}
}

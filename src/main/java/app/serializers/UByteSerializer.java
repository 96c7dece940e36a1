/*
 * Handles UnsignedByte by passing its raw byte through the inline encoder and decoder of a
 * kotlin.UByte descriptor built from ByteSerializer.INSTANCE; deserialize wraps the decoded byte
 * in a new UnsignedByte.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;
import app.unsigned.UnsignedByte;

import proto.schema.FieldSchema;

public final class UByteSerializer implements ValueSerializer
{
	public static final UByteSerializer INSTANCE;
	public static final InlineDescriptor descriptor;
	public UByteSerializer()
	{
	}

	static
	{
		UByteSerializer serializer = new UByteSerializer();
		INSTANCE = serializer;
		descriptor = SerializerUtils.inlineDescriptor(ByteSerializer.INSTANCE, "kotlin.UByte");
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return new UnsignedByte(decoder.decodeInline(descriptor).decodeByte());
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		byte b = ((UnsignedByte) value).value;
		// The raw bits go out unchanged, so an unsigned 200 held as the byte -56 is written as
		// -56.
		encoder.encodeInline(descriptor).encodeByte(b);
	}
}

/*
 * Handles UnsignedLong by passing its raw long through the inline encoder and decoder of a
 * kotlin.ULong descriptor built from LongSerializer.INSTANCE; deserialize wraps the decoded long
 * in a new UnsignedLong.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;
import app.unsigned.UnsignedLong;

import proto.schema.FieldSchema;

public final class ULongSerializer implements ValueSerializer
{
	public static final ULongSerializer INSTANCE;
	public static final InlineDescriptor descriptor;
	public ULongSerializer()
	{
	}

	static
	{
		ULongSerializer serializer = new ULongSerializer();
		INSTANCE = serializer;
		descriptor = SerializerUtils.inlineDescriptor(LongSerializer.INSTANCE, "kotlin.ULong");
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return new UnsignedLong(decoder.decodeInline(descriptor).decodeLong());
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		long raw = ((UnsignedLong) value).value;
		// The raw bits go out unchanged, so the largest unsigned long, held as -1, is written as
		// -1.
		encoder.encodeInline(descriptor).encodeLong(raw);
	}
}

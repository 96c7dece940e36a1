/*
 * Handles UnsignedShort by passing its raw short through the inline encoder and decoder of a
 * kotlin.UShort descriptor built from ShortSerializer.INSTANCE; deserialize wraps the decoded
 * short in a new UnsignedShort.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;
import app.unsigned.UnsignedShort;

import proto.schema.FieldSchema;

public final class UShortSerializer implements ValueSerializer
{
	public static final UShortSerializer INSTANCE;
	public static final InlineDescriptor descriptor;
	public UShortSerializer()
	{
	}

	static
	{
		UShortSerializer serializer = new UShortSerializer();
		INSTANCE = serializer;
		descriptor = SerializerUtils.inlineDescriptor(ShortSerializer.INSTANCE, "kotlin.UShort");
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return new UnsignedShort(decoder.decodeInline(descriptor).decodeShort());
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		short s = ((UnsignedShort) value).value;
		// The raw bits go out unchanged, so an unsigned 65535 held as the short -1 is written as
		// -1.
		encoder.encodeInline(descriptor).encodeShort(s);
	}
}

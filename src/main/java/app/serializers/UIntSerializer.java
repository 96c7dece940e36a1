/*
 * Handles UnsignedInt by passing its raw int through the inline encoder and decoder of a
 * kotlin.UInt descriptor built from IntSerializer.INSTANCE; deserialize wraps the decoded int in a
 * new UnsignedInt.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;
import app.unsigned.UnsignedInt;

import proto.schema.FieldSchema;

public final class UIntSerializer implements ValueSerializer
{
	public static final UIntSerializer INSTANCE;
	public static final InlineDescriptor descriptor;
	public UIntSerializer()
	{
	}

	static
	{
		UIntSerializer serializer = new UIntSerializer();
		INSTANCE = serializer;
		descriptor = SerializerUtils.inlineDescriptor(IntSerializer.INSTANCE, "kotlin.UInt");
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return new UnsignedInt(decoder.decodeInline(descriptor).decodeInt());
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		int i = ((UnsignedInt) value).value;
		// The raw bits go out unchanged, so an unsigned 3000000000 held as the int -1294967296 is
		// written as that negative int.
		encoder.encodeInline(descriptor).encodeInt(i);
	}
}

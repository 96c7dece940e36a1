/*
 * Writes and reads long values through the encoder and decoder, sharing one INSTANCE described by
 * a kotlin.Long PrimitiveDescriptor; ULongSerializer builds its descriptor from this INSTANCE.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class LongSerializer implements ValueSerializer
{
	public static final LongSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public LongSerializer()
	{
	}

	static
	{
		LongSerializer serializer = new LongSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Long", FieldKind.LONG);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeLong();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is converted with longValue, so a Double 2.9 is written as 2.
		encoder.encodeLong(((Number) value).longValue());
	}
}

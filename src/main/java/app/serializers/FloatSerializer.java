/*
 * Writes and reads float values through the encoder and decoder, sharing one INSTANCE described by
 * a kotlin.Float PrimitiveDescriptor of kind FLOAT.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class FloatSerializer implements ValueSerializer
{
	public static final FloatSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public FloatSerializer()
	{
	}

	static
	{
		FloatSerializer serializer = new FloatSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Float", FieldKind.FLOAT);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeFloat();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is narrowed with floatValue, so a Double 0.1 is written as the nearest float.
		encoder.encodeFloat(((Number) value).floatValue());
	}
}

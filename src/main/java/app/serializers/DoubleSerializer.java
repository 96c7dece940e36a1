/*
 * Writes and reads double values through the encoder and decoder, sharing one INSTANCE described
 * by a kotlin.Double PrimitiveDescriptor of kind DOUBLE.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class DoubleSerializer implements ValueSerializer
{
	public static final DoubleSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public DoubleSerializer()
	{
	}

	static
	{
		DoubleSerializer serializer = new DoubleSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Double", FieldKind.DOUBLE);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeDouble();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// Any Number is converted with doubleValue, so an Integer 3 is written as 3.0.
		encoder.encodeDouble(((Number) value).doubleValue());
	}
}

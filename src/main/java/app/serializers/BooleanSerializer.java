/*
 * Writes and reads Boolean values directly through the encoder and decoder, sharing one INSTANCE
 * whose descriptor is a PrimitiveDescriptor named kotlin.Boolean with kind BOOLEAN.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldKind;
import proto.schema.FieldSchema;

public final class BooleanSerializer implements ValueSerializer
{
	public static final BooleanSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;
	public BooleanSerializer()
	{
	}

	static
	{
		BooleanSerializer serializer = new BooleanSerializer();
		INSTANCE = serializer;
		descriptor = new PrimitiveDescriptor("kotlin.Boolean", FieldKind.BOOLEAN);
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return decoder.decodeBoolean();
	}

	@Override
	public FieldSchema getDescriptor()
	{
		return descriptor;
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		// value must be a Boolean; any other type fails the cast with ClassCastException before
		// the encoder is called.
		encoder.encodeBoolean((Boolean) value);
	}
}

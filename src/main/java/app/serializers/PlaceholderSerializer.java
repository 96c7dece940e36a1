/*
 * Carries one element serializer, exposed as the only entry of childSerializers, with the shared
 * empty array for typeParametersSerializers.
 */
package app.serializers;

import app.encoding.ValueDecoder;
import app.encoding.ValueEncoder;
import app.serialization.ValueSerializer;

import proto.schema.FieldSchema;

public final class PlaceholderSerializer implements StructuredSerializer
{
	public final ValueSerializer elementSerializer;
	public PlaceholderSerializer(ValueSerializer elementSerializer)
	{
		this.elementSerializer = elementSerializer;
	}

	@Override
	public ValueSerializer[] childSerializers()
	{
		// A new array is built on every call.
		return new ValueSerializer[]{elementSerializer};
	}

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		// deserialize, getDescriptor and serialize all throw IllegalStateException, so this
		// serializer can only report its children and type parameters.
		throw new IllegalStateException("unsupported");
	}

	@Override
	public FieldSchema getDescriptor()
	{
		throw new IllegalStateException("unsupported");
	}

	@Override
	public void serialize(ValueEncoder encoder, Object value)
	{
		throw new IllegalStateException("unsupported");
	}

	@Override
	public ValueSerializer[] typeParametersSerializers()
	{
		return SerializerUtils.EMPTY_SERIALIZERS;
	}
}

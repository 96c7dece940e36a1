/*
 * Base for collection serializers: readAll creates a builder, reads elements into it through the
 * subclass's readElement while the element decoder yields indices, then closes the structure and
 * returns build's result; deserialize simply calls readAll.
 */
package app.serializers;

import app.encoding.ElementDecoder;
import app.encoding.ValueDecoder;
import app.serialization.ValueSerializer;

import java.util.Iterator;

public abstract class AbstractCollectionSerializer implements ValueSerializer
{
	public abstract int checkCapacity(Object obj);

	public abstract Iterator collectionIterator(Object obj);

	public abstract int collectionSize(Object obj);

	@Override
	public Object deserialize(ValueDecoder decoder)
	{
		return readAll(decoder);
	}

	public abstract void readElement(ElementDecoder compositeDecoder, int index, Object obj);

	// Reads elements until the decoder reports -1, offsetting each index by the builder's start size.
	public final Object readAll(ValueDecoder decoder)
	{
		int i;
		ElementDecoder aiDecoder;
		Object object;

		object = createBuilder();
		// With a base of 3 from checkCapacity, decoded index 0 reaches readElement as 3.
		i = checkCapacity(object);
		aiDecoder = decoder.beginStructure(getDescriptor());

		int index;
		while ((index = aiDecoder.decodeElementIndex(getDescriptor())) != -1)
		{
			readElement(aiDecoder, index + i, object);
		}

		// endStructure runs before build, using the same descriptor passed to beginStructure.
		aiDecoder.endStructure(getDescriptor());
		return build(object);
	}

	public abstract Object createBuilder();

	public abstract Object build(Object obj);

	public abstract Object toBuilder(Object collection);
}

/*
 * AbstractEncoding subclass with two constants, both created with the value 3.
 */
package proto.schema;

public final class MapEncoding
    extends AbstractEncoding {

public static final MapEncoding ENCODING_D = new MapEncoding(3);
public static final MapEncoding ENCODING_E = new MapEncoding(3);

	
	public MapEncoding( int value ) {
		super( value );
	}
}

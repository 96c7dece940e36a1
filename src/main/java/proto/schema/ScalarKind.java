/*
 * AbstractScalarKind subclass with four public constants, all created with the same value 3, so
 * that number alone cannot distinguish them.
 */
package proto.schema;

public final class ScalarKind
    extends AbstractScalarKind {

    public static final ScalarKind SCALAR_KIND_D
            = new ScalarKind(3);
    public static final ScalarKind SCALAR_KIND_E
            = new ScalarKind(3);
    public static final ScalarKind SCALAR_KIND_F
            = new ScalarKind(3);
    public static final ScalarKind SCALAR_KIND_G
            = new ScalarKind(3);

	
	public ScalarKind( int value ) {
		super( value );
	}
}

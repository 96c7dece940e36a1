/*
 * Nine public FieldKind constants, D through L, each built with the int 3 and passed up through
 * AbstractFieldKind to D_2. Because every constant carries that same value, the number alone does
 * not tell them apart. The constructor is public, so further instances can be created beyond these
 * nine.
 */
package proto.schema;

public final class FieldKind
    extends AbstractFieldKind {

    public static final FieldKind FIELD_KIND_D
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_E
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_F
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_G
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_H
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_I
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_J
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_K
            = new FieldKind(3);
    public static final FieldKind FIELD_KIND_L
            = new FieldKind(3);

	
	public FieldKind( int value ) {
		super( value );
	}
}

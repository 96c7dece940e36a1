/*
 * A D_2 subclass with two public constants, both built with the value 3, so that number does not
 * tell them apart.
 */
package proto.schema;

import com.google.android.gms.internal.play_billing.D_2;

public final class ListEncoding
    extends D_2 {

    public static final ListEncoding LIST_ENCODING_D
            = new ListEncoding(3);
    public static final ListEncoding LIST_ENCODING_E
            = new ListEncoding(3);

	
	public ListEncoding( int value ) {
		super( value );
	}
}

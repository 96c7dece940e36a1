/*
 * Abstract D_2 subclass whose only constructor forwards its int value.
 */
package proto.schema;

import com.google.android.gms.internal.play_billing.D_2;

public abstract class AbstractEncoding
    extends D_2
{
	public AbstractEncoding( int value ) {
		super( value );
	}
}

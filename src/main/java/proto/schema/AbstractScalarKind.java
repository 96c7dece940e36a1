/*
 * Abstract D_2 subclass whose only constructor forwards its int value.
 */
package proto.schema;

import com.google.android.gms.internal.play_billing.D_2;

public abstract class AbstractScalarKind
    extends D_2
{
	public AbstractScalarKind( int value ) {
		super( value );
	}
}

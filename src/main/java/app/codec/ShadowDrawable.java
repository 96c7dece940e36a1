/*
 * An ArrayCursor that adds nothing, built from another cursor.
 */
package app.codec;

import cursor.ArrayCursor;

public final class ShadowDrawable extends ArrayCursor {
    public ShadowDrawable(ArrayCursor arrayCursor) {
        super(arrayCursor);
    }
}

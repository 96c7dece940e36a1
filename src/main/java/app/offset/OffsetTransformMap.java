/*
 * Wraps a delegate map and adds the offset's startOffset to the second coordinate of both points
 * the delegate returns, keeping the first coordinates unchanged.
 */
package app.offset;

import t0.s_2;
import t0.x;
import t0.y_2;
import t0.z_2;

public final class OffsetTransformMap extends s_2 {
    public final ShadowDrawable offset;
    public final y_2 delegate;

    public OffsetTransformMap(ShadowDrawable offset, y_2 original, y_2 delegate) {
        super(original);
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public final x i(long theta){
        x t = this.delegate.i(theta);
        return new x(new z_2(t.a.a, t.a.b + offset.startOffset), new z_2(t.b.a, t.b.b + offset.startOffset));
    }
}

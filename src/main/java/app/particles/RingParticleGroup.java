/*
 * Concrete ParticleGroup whose constructor only hands the bitmap list on to ParticleLayer.
 */
package app.particles;

import android.graphics.Path;

import java.util.ArrayList;

public final class RingParticleGroup extends ParticleGroup {

    public RingParticleGroup(ArrayList arrayList) {
        super(arrayList);
    }

    static {
        Path path = new Path();
        path.addCircle(0.0f, 0.0f, 5.0f, Path.Direction.CW);
    }
}

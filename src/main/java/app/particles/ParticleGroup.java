/*
 * Abstract ParticleLayer that adds nothing beyond passing its bitmap list upward.
 */
package app.particles;

import java.util.ArrayList;

public abstract class ParticleGroup extends ParticleLayer {
    public ParticleGroup(ArrayList arrayList) {
        super(arrayList);
    }
}

/*
 * Bounded random source whose subclasses supply only a Random. nextInt2 uses that Random's
 * nextInt, which rejects a bound of 0 or less.
 */
package random;

import java.util.Random;

public abstract class RandomSourceBase extends BoundedRandom {

    public abstract Random getRandom();

    @Override
    public final int nextInt2(int bound) {
        return getRandom().nextInt(bound);
    }

    public RandomSourceBase() {
        super(0);
    }
}

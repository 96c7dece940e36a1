/*
 * Serializable source that sends every nextInt2 call to impl's Random, as chosen when
 * BoundedRandom was initialized.
 */
package random;

import java.io.Serializable;

public final class ThreadLocalRandomSource extends BoundedRandom implements Serializable {

    @Override
    public int nextInt2(int bound) {
        return impl.getRandom().nextInt(bound);
    }

    public ThreadLocalRandomSource() {
        super(0);
    }
}

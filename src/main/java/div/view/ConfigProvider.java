/*
 * Supplier chosen by kind: get() returns DivKitConfiguration.Builder.a() for 0, Builder.b() for 1
 * and DivKitHistogramsModule.b() for any other value, negatives included.
 */
package div.view;

import com.yandex.div.core.DivKitConfiguration;
import com.yandex.div.core.dagger.DivKitHistogramsModule;

public final class ConfigProvider implements U3.a_2 {
    /**
     * Fixed at construction, so one instance always takes the same branch.
     */
    public final int kind;

    public ConfigProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return DivKitConfiguration.Builder.a();
            case 1:
                return DivKitConfiguration.Builder.b();
            default:
                return DivKitHistogramsModule.b();
        }
    }
}

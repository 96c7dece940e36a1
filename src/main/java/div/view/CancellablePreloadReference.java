/*
 * Preload reference whose cancel() only calls PreloadReference.Companion.a().
 */
package div.view;

import com.yandex.div.core.DivPreloader;

public final class CancellablePreloadReference implements DivPreloader.PreloadReference {
    @Override
    public final void cancel() {
        DivPreloader.PreloadReference.Companion.a();
    }
}

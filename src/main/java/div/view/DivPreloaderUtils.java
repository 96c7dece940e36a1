/*
 * preloadEmpty ignores the adapter, the item and the callback, never calls the callback, and
 * returns PreloadReference.Companion.getEMPTY().
 */
package div.view;

import M3.w7;

import com.yandex.div.core.DivCustomContainerViewAdapter;
import com.yandex.div.core.DivPreloader;

public abstract class DivPreloaderUtils {
    public static DivPreloader.PreloadReference preloadEmpty(
            DivCustomContainerViewAdapter divCustomContainerViewAdapter,
            w7 preloadItem,
            DivPreloader.Callback callback
    ) {
        return DivPreloader.PreloadReference.Companion.getEMPTY();
    }
}

/*
 * Reads Disposable.Companion when the class initializes; release() does nothing.
 */
package div.view;

import com.yandex.div.core.Disposable;

public abstract class DisposableUtils {
    static {
        Disposable.Companion companion = Disposable.Companion;
    }

    public static void release() {}
}

/*
 * Disposable whose close() only calls DisposableUtils.release(), an empty method.
 */
package div.view;

import com.yandex.div.core.Disposable;

public final class DisposableNoOp implements Disposable {
    @Override
    public final void close() {
        DisposableUtils.release();
    }
}

/*
 * Runs or forwards each submitted task according to the kind fixed at construction. Kinds 0 and 1
 * pass the task to outside code, kind 2 runs it on the calling thread, and any other kind drops it
 * without notice.
 */
package app.dispatch5;

import com.yandex.div.core.dagger.DivKitHistogramsModule;

import java.util.concurrent.Executor;

import yads.pt1;

// Executor whose behaviour is chosen by kind; kind 3 and above drop the task.
public final class DispatchExecutor implements Executor {
    public final int kind;

    public DispatchExecutor(int kind) {
        this.kind = kind;
    }

    private final void runInline(Runnable runnable) {
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                pt1.a(runnable);
                break;
            case 1:
                DivKitHistogramsModule.a(runnable);
                break;
            case 2:
                runnable.run();
                break;
            default:
                break;
        }
    }
}

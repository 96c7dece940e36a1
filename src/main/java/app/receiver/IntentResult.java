package app.receiver;

import android.content.Intent;

/**
 * Outcome of an activity result together with the data it returned.
 */
public final class IntentResult {
    public final boolean success;
    public final Intent data;

    /**
     * When ResultDispatcher builds it, data is never null, even when success is false.
     */
    public IntentResult(boolean success, Intent data) {
        this.success = success;
        this.data = data;
    }
}

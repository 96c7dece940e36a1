/*
 * Forwards ResultReceiver callbacks to a ResultSink. The no-argument constructor makes mode 0,
 * delivered through a LooperHandler on the main looper to a new sink of its own. The two-argument
 * constructor makes mode 1, with the caller's handler and sink.
 */
package app.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import handler.LooperHandler;

import result.ResultSink;

public final class ResultDispatcher extends ResultReceiver {
    public final ResultSink listener;
    public final int mode;

    public ResultDispatcher() {
        super(new LooperHandler(Looper.getMainLooper(), 2));
        this.mode = 0;
        this.listener = new ResultSink();
    }

    public ResultDispatcher(Handler handler, ResultSink resultSink) {
        super(handler);
        this.mode = 1;
        this.listener = resultSink;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle bundle) {
        // Mode 0 wraps the activity result, mode 1 only signals that a result arrived.
        switch (mode) {
            case 0:
                super.onReceiveResult(resultCode, bundle);
                // -1 is Activity.RESULT_OK. The intent falls back to an empty one when the bundle
                // or its "resultData" entry is missing, so mode 0 never passes a null intent.
                boolean success = resultCode == -1;
                Intent intent = bundle == null ? new Intent() : (Intent) bundle.getParcelable("resultData");
                if (intent == null) {
                    intent = new Intent();
                }
                this.listener.accept(success ? new IntentResult(true, intent) : new IntentResult(false, intent));
                break;
            default:
                this.listener.accept(null);
        }
    }
}

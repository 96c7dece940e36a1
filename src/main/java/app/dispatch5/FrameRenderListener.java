/*
 * Routes a codec's rendered-frame callback to the target chosen by the kind given at construction.
 * Kinds 0 and 1 pass the captured info, the codec and both timestamps to a listener. Kind 2 and
 * every other kind deliver only the presentation time to a FrameHandler. Below API 30 they post it
 * as a message at the front of the handler's queue; from API 30 on they call onRendered directly.
 */
package app.dispatch5;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import app.adapter.CodecBridge;
import app.codec.CodecWrapper;
import app.common.Util;
import app.video.FrameHandler;

import yads.dk1;
import yads.f53;
import yads.qj;

// Forwards rendered-frame notifications to one of several targets, chosen by kind.
public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public FrameRenderListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        switch (kind) {
            case 0:
                f53 listener = (f53) this.owner;
                dk1 info = (dk1) this.target;
                listener.a(info, codec, presentationTimeUs, nanoTime);
                break;
            case 1:
                qj callback = (qj) this.owner;
                dk1 info2 = (dk1) this.target;
                callback.a(info2, codec, presentationTimeUs, nanoTime);
                break;
            case 2:
                CodecWrapper wrapper = (CodecWrapper) this.owner;
                FrameHandler frameHandler = (FrameHandler) this.target;
                // These getClass() calls throw NullPointerException at once if either captured
                // object is null.
                wrapper.getClass();
                frameHandler.getClass();
                // Below API 30 the time goes through the handler, so it is processed on that
                // handler's thread, and posting at the front keeps it ahead of work already
                // queued.
                if (Util.sdkInt < 30) {
                    // The 64-bit timestamp is split into two int message arguments.
                    Handler handler = frameHandler.handler;
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    frameHandler.onRendered(presentationTimeUs);
                }
                break;
            default:
                CodecBridge bridge = (CodecBridge) this.owner;
                FrameHandler frameHandler2 = (FrameHandler) this.target;
                bridge.getClass();
                frameHandler2.getClass();
                if (Util.sdkInt < 30) {
                    Handler handler2 = frameHandler2.handler;
                    handler2.sendMessageAtFrontOfQueue(Message.obtain(handler2, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    frameHandler2.onRendered(presentationTimeUs);
                }
                break;
        }
    }
}

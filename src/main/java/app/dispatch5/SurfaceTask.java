/*
 * Defers one delivery of a payload and a time to the owner chosen by kind. Kind 0 gives a Surface
 * and the time to a dj3 owner, kind 1 passes both to a static mr0 helper, and any other kind
 * reports a surface event for a PlayerHolder. The second constructor fixes kind 1 and types the
 * owner and payload, while the first leaves all casting to run().
 */
package app.dispatch5;

import android.view.Surface;

import app.analytics.EventSnapshot;
import app.analytics.Range;
import app.analytics.SurfaceEvent;
import app.common.Util;
import app.game.TaggedCallback;
import app.playback.PlayerHolder;
import app.player.PlayerState;

import yads.dj3;
import yads.mr0;
import yads.ru1;
import yads.su1;

// Runnable that hands two captured values and a time to one of several targets, chosen by kind.
public final class SurfaceTask implements Runnable {
    public final int kind;
    public final long time;
    public final Object owner;
    public final Object payload;

    public SurfaceTask(Object owner, Object payload, long time, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.time = time;
    }

    public SurfaceTask(long time, ru1 owner, su1 payload) {
        this.kind = 1;
        this.time = time;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        long time = this.time;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ((dj3) owner).a((Surface) payload, time);
                break;
            case 1:
                su1 surface = (su1) payload;
                mr0.a(time, (ru1) owner, surface);
                break;
            default:
                PlayerHolder holder = (PlayerHolder) owner;
                holder.getClass();
                int sdkInt = Util.sdkInt;
                PlayerState state = holder.holder.state;
                Range range = state.range;
                EventSnapshot snapshot = range.snapshot();
                range.dispatch(snapshot, 26, new SurfaceEvent(snapshot, payload, time));
                // Listeners receive event 26 only when the payload is still the player's current
                // surface, compared by identity; the event above is dispatched in either case.
                if (state.surface == payload) {
                    TaggedCallback callback = new TaggedCallback(20);
                    state.listeners.send(26, callback);
                }
                break;
        }
    }
}

/*
 * Defers one boolean delivery. The constructor captures a target, a flag and a kind, and run()
 * casts the target to the type that kind expects. Kind 2 updates a player's play-when-ready state
 * in place, while kinds 0 and 1 and every other kind hand the flag to outside code. A target of
 * the wrong type for its kind throws ClassCastException when run() executes.
 */
package app.dispatch5;

import android.view.ViewGroup;

import app.common.Util;
import app.playback.PlayerHolder;
import app.player.FlagMessage;
import app.player.PlayerState;

import io.appmetrica.analytics.impl.Tb;

import yads.cl;
import yads.nk3;

// Runnable that hands a captured flag to one of several targets, chosen by kind.
public final class BooleanActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public BooleanActionTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((cl) target).a(flag);
                break;
            case 1:
                nk3.b((ViewGroup) target, flag);
                break;
            case 2:
                PlayerHolder holder = (PlayerHolder) target;
                holder.getClass();
                int sdkInt = Util.sdkInt;
                PlayerState state = holder.holder.state;
                // Only a change is stored and announced, so posting the current value again sends
                // no event 23 to listeners.
                if (state.playWhenReady != flag) {
                    state.playWhenReady = flag;
                    FlagMessage message = new FlagMessage(flag, 0);
                    state.listeners.send(23, message);
                }
                break;
            default:
                Tb.a((Tb) target, flag);
                break;
        }
    }
}

/*
 * Runs once a piece is released: it tells the manager and, if the gesture rotated the piece to a
 * whole turn, raises it and either schedules the board's stick effect or logs an event for an
 * unlinked piece. Afterwards, under the manager's lock, it clears each listed item's dirty flag
 * and, when aligned with autoStick on, disables them.
 */
package puzzle.view;

import java.util.Iterator;
import java.util.List;

import app.dispatch3.DispatchRunnable;
import app.util.Dispatcher;
import app.editor.StickEffect;
import matrix.MatrixOps;
import render.Element;
import sound.Analytics;

public final class UpdateTask extends MatrixOps {
    public final PuzzleManager owner;
    public final ShadowSource sticker;
    public final DragState state;
    public final List items;

    public UpdateTask(PuzzleManager manager, ShadowSource target, DragState state, List items) {
        owner = manager;
        sticker = target;
        this.state = state;
        this.items = items;
    }

    @Override
    public final void run() {
        int count = 0;
        owner.onElementReleased(sticker);
        if (state.rotated) {
            // Any exact multiple of 360 passes, including 0 and -720.
            if (0 == ((Element) sticker).rotation % 360) {
                PuzzleManager.bringToFront(owner, sticker);
                StickEffect forceSticker = owner.board.stickEffect;
                if (null != forceSticker) {
                    ShadowSource target = sticker;
                    if (forceSticker.editor.stickEnabled) {
                        Dispatcher.schedule(new DispatchRunnable(forceSticker, 3, target), 500L);
                    } else {
                        StickerItem item = (StickerItem) target;
                        if (!item.hasLinkedNeighbor()) {
                            Analytics.logger.logEvent("stick", 0.1F);
                        }
                    }
                }
                // Set even when no stick effect exists, so the autoStick disabling below depends
                // only on alignment.
                count = 1;
            }
        }
        synchronized (owner.lock) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                // Every list element must be a StickerItem for the cast that follows.
                ShadowSource item = (ShadowSource) iterator.next();
                ((StickerItem) item).dirty = false;
                if (0 != count && owner.board.autoStick) {
                    ((Element) item).setEnabled(false);
                }
            }
        }
    }
}

/*
 * Drives the scroll view's motion after a gesture ends, as an Animation tied to one
 * ItemScrollView. Construction halves the incoming velocity and calls run at once. run installs a
 * FlingAnimation frame callback while velocity is non-zero; otherwise it computes a snap and
 * installs a SnapAnimation. The snap step reads the owner's items, cell sizes, viewport and
 * alignment under the owner's lock, and it also refreshes the owner's overflows flag. Both frame
 * callbacks receive this object.
 */
package app.drawing;

import androidx.fragment.app.k_2;
import animation.Animation;
import java.util.List;
import render.Element;

public final class FlingAnimation2 extends Animation {
    public final ItemScrollView owner;
    public float lastOffset = 0.0F;
    public float velocity;

    public FlingAnimation2(ItemScrollView owner, float velocity) {
        this.owner = owner;
        // Only half of the gesture velocity is kept, so a fling of 2000 starts at 1000.
        this.velocity = velocity * 0.5F;
        this.repeatCount = -1;
        // Starting in the constructor means that creating the object is enough to start the
        // motion, which is how ItemScrollView.startFling uses it.
        this.run();
    }

    // Finds the offset that brings the item nearest to the alignment target into place and starts a snap.
    public final void computeFling() {
        // Stays 0 when the list is empty, so the snap distance and velocity both come out 0.
        float offset;
        synchronized (owner.lock) {
            List list = owner.getItems();
            offset = 0.0F;
            if (!list.isEmpty()) {
                float first;
                float firstCell;
                if (owner.orientation == 2) {
                    first = ((Element) list.get(0)).centerY;
                    firstCell = owner.itemHeight;
                } else {
                    first = ((Element) list.get(0)).centerX;
                    firstCell = owner.itemWidth;
                }
                // This is the leading edge of the first cell. Together with the trailing edge of
                // the last cell, it gives the content span used for the overflow test.
                float start = first - firstCell * 0.5F;
                float last;
                float lastCell;
                if (owner.orientation == 2) {
                    last = ((Element) list.get(list.size() - 1)).centerY;
                    lastCell = owner.itemHeight;
                } else {
                    last = ((Element) list.get(list.size() - 1)).centerX;
                    lastCell = owner.itemWidth;
                }
                float end = lastCell * 0.5F + last;
                int orientation = owner.orientation;
                float viewport = orientation == 2 ? owner.scaledHeight : owner.scaledWidth;
                float cellSize = orientation == 2 ? owner.itemHeight : owner.itemWidth;
                // This reads overflows before it is recomputed on the next line. It is the whole
                // list size when the content fitted last time, and otherwise the grid's rows or
                // columns.
                int visibleCount = !owner.overflows ? list.size() : orientation == 2 ? owner.rows : owner.columns;
                // Content overflows only when its span exceeds the viewport by more than one unit;
                // the extra unit absorbs float rounding.
                owner.overflows = !(end - start <= viewport + 1.0F);
                float target;
                // target is where a cell center should settle: half a cell in from the start, the
                // middle, or half a cell before the end. For the middle with an even visible
                // count, it moves half a cell back, e.g. viewport 400, cell 100, 4 cells gives 200
                // − 50 = 150.
                switch (k_2.a(owner.alignment)) {
                    case 0:
                        target = cellSize * 0.5F;
                        break;
                    case 1:
                        target = viewport * 0.5F;
                        if (visibleCount % 2 == 0) {
                            target -= cellSize * 0.5F;
                        }
                        break;
                    case 2:
                        target = viewport - cellSize * 0.5F;
                        break;
                    default:
                        target = 0.0F;
                }
                int searchCount;
                // When the content fits, only the first half of the list, rounded up, is searched;
                // 5 items give 2 + 1 = 3.
                if (!owner.overflows) {
                    searchCount = list.size() / 2 + list.size() % 2;
                } else {
                    searchCount = list.size();
                }
                switch (k_2.a(owner.orientation)) {
                    case 0:
                        // Keeps the signed distance of the candidate closest to target, starting
                        // from the first item. Ties keep the earlier item because the comparison
                        // is strict.
                        offset = ((Element) list.get(0)).centerX - target;
                        for (int index = 0; index < searchCount; index++) {
                            Element element = (Element) list.get(index);
                            if (Math.abs(element.centerX - target) < Math.abs(offset)) {
                                offset = element.centerX - target;
                            }
                        }
                        break;
                    case 1:
                        offset = ((Element) list.get(0)).centerY - target;
                        for (int index = 0; index < searchCount; index++) {
                            Element element = (Element) list.get(index);
                            if (Math.abs(element.centerY - target) < Math.abs(offset)) {
                                offset = element.centerY - target;
                            }
                        }
                        break;
                }
            }
        }
        // Example: viewport 300, cell 100, 3 visible items, middle target 150. Centers 40, 140,
        // 240 give searchCount 2 and candidates −110 and −10, so offset is −10 and distance is 10.
        // An orientation matching neither case leaves offset 0.
        float distance = -offset;
        // The snap speed is a fixed 250 in the direction of distance; it is 0 when distance is 0.
        velocity = Math.signum(distance) * 250.0F * 1.0F;
        this.frameCallback = new SnapAnimation(this, distance);
    }

    @Override
    public final void run() {
        // A non-zero velocity continues the fling. A zero velocity, the value startFling(0)
        // passes, goes straight to the snap.
        if (this.velocity != 0.0F) {
            this.frameCallback = new FlingAnimation(this);
        } else {
            this.computeFling();
        }

        super.run();
    }
}

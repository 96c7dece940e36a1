/*
 * Keeps timed cues in a list sorted by start time b, with end time d, and answers time queries by
 * scanning in that order. add preserves the order, getCues gathers cues active at a time, the
 * event-time methods find neighbouring starts or ends, and removeCuesBefore prunes finished cues.
 * Scans stop at the first cue starting after the query time.
 */
package app.timeline;

import java.util.ArrayList;

import w2.F_2;
import w2.G_2;
import w2.I_2;
import w2.X_2;
import w2.Z_2;
import w2.p_2;
import w2.z_2;

public final class ArrayTimedCueStore implements TimedCueStore {
    public static final z_2 comparator = new z_2(
            new p_2(new h0.b_2(17), X_2.c),
            new p_2(new h0.b_2(18), X_2.d)
    );

    /**
     * Sorted by start b ascending; cues with equal starts stay in insertion order.
     */
    public final ArrayList entries = new ArrayList();

    @Override
    public I_2 getCues(long timeUs) {
        if (!entries.isEmpty() && timeUs >= ((Q0.a_2) entries.get(0)).b) {
            ArrayList result = new ArrayList();
            for (int i = 0; i < entries.size(); i++) {
                Q0.a_2 timedCue = (Q0.a_2) entries.get(i);
                // Active means b <= timeUs < d, so a cue ending exactly at timeUs is left out.
                if (timeUs >= timedCue.b && timeUs < timedCue.d) {
                    result.add(timedCue);
                }
                if (timeUs < timedCue.b) {
                    break;
                }
            }
            // Active cues are reordered by comparator before their a payloads are copied into the
            // built result.
            Z_2 sorted = I_2.s(comparator, result);
            F_2 output = I_2.k();
            for (int i = 0; i < sorted.e; i++) {
                Q0.a_2 timedCue = (Q0.a_2) sorted.get(i);
                output.c(timedCue.a);
            }
            return output.f();
        }
        // Read for its class-initialization side effect
        G_2 ignored = I_2.c;
        return Z_2.f;
    }

    @Override
    public long getNextEventTime(long timeUs) {
        // -9223372036854775807L marks that no event has been found yet; in that case
        // Long.MIN_VALUE is returned.
        long nextEventTimeUs = -9223372036854775807L;
        for (int i = 0; i < entries.size(); i++) {
            long startTimeUs = ((Q0.a_2) entries.get(i)).b;
            long endTimeUs = ((Q0.a_2) entries.get(i)).d;
            // Example: for cues [0,10), [5,8), [12,20) at time 6, the loop sees end 10, then end
            // 8, then start 12 and breaks; the result is 8.
            if (timeUs < startTimeUs) {
                if (nextEventTimeUs == -9223372036854775807L) {
                    nextEventTimeUs = startTimeUs;
                } else {
                    nextEventTimeUs = Math.min(nextEventTimeUs, startTimeUs);
                }
                break;
            }
            if (timeUs < endTimeUs) {
                if (nextEventTimeUs == -9223372036854775807L) {
                    nextEventTimeUs = endTimeUs;
                } else {
                    nextEventTimeUs = Math.min(nextEventTimeUs, endTimeUs);
                }
            }
        }
        return nextEventTimeUs != -9223372036854775807L ? nextEventTimeUs : Long.MIN_VALUE;
    }

    @Override
    public boolean add(Q0.a_2 timedCue, long timeUs) {
        long startTimeUs = timedCue.b;
        V.b_2.d(startTimeUs != -9223372036854775807L);
        V.b_2.d(timedCue.c != -9223372036854775807L);
        boolean containsTimeUs = startTimeUs <= timeUs && timeUs < timedCue.d;
        // Example: for starts 0, 5, 5, 9 and a new start of 5, the backward scan passes 9, stops
        // at the second 5 and inserts at index 3. The return value tells whether [b, d) contains
        // timeUs.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (startTimeUs >= ((Q0.a_2) entries.get(i)).b) {
                entries.add(i + 1, timedCue);
                return containsTimeUs;
            }
        }
        entries.add(0, timedCue);
        return containsTimeUs;
    }


    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public long getPreviousEventTime(long timeUs) {
        // Returns the latest start or end not after timeUs. Example: [0,10), [5,8) at time 9 give
        // 0, then 8.
        if (entries.isEmpty() || timeUs < ((Q0.a_2) entries.get(0)).b) {
            return -9223372036854775807L;
        }
        long previousEventTimeUs = ((Q0.a_2) entries.get(0)).b;
        for (int i = 0; i < entries.size(); i++) {
            long startTimeUs = ((Q0.a_2) entries.get(i)).b;
            long endTimeUs = ((Q0.a_2) entries.get(i)).d;
            if (endTimeUs <= timeUs) {
                previousEventTimeUs = Math.max(previousEventTimeUs, endTimeUs);
            } else if (startTimeUs <= timeUs) {
                previousEventTimeUs = Math.max(previousEventTimeUs, startTimeUs);
            } else {
                break;
            }
        }
        return previousEventTimeUs;
    }

    @Override
    public void removeCuesBefore(long timeUs) {
        for (int i = 0; i < entries.size(); i++) {
            long startTimeUs = ((Q0.a_2) entries.get(i)).b;
            // Removes only cues that start and end strictly before timeUs; i-- re-checks the
            // element shifted into this index.
            if (timeUs > startTimeUs && timeUs > ((Q0.a_2) entries.get(i)).d) {
                entries.remove(i);
                i--;
            } else if (timeUs < startTimeUs) {
                break;
            }
        }
    }
}

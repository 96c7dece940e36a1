/*
 * Contract for a time-indexed cue store: add, query active cues, find neighbouring event times,
 * prune and clear.
 */
package app.timeline;

import w2.I_2;

public interface TimedCueStore {
    I_2 getCues(long timeUs);

    long getNextEventTime(long timeUs);

    boolean add(Q0.a_2 timedCue, long timeUs);

    void clear();

    long getPreviousEventTime(long timeUs);

    void removeCuesBefore(long timeUs);
}

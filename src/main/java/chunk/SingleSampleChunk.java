/*
 * Loads a whole chunk as one sample for track trackId. It resets each track's E to 0, passes
 * format to that track's output, streams every byte into it, and then calls a with h and the total
 * byte count. Reading ends only at end of input, since cancelLoad does nothing.
 */
package chunk;

import S.G_2;
import S.o_2;

import Y.D_2;
import Y.l_2;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import l0.U_2;

import t0.E_2;

import app.core.AppServices;
import app.util.ScreenMetrics;

public final class SingleSampleChunk extends a_2 {

    public final int trackId;
    public final o_2 format;

    public long nextLoadPosition;
    public boolean loadCompleted;

    public SingleSampleChunk(Y.h_2 dataSource, l_2 dataSpec, o_2 trackFormat,
                             int trackSelectionReason, Object trackSelectionData,
                             long startTimeUs, long endTimeUs, long chunkIndex,
                             int trackId, o_2 format) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, -9223372036854775807L, -9223372036854775807L, chunkIndex);
        this.trackId = trackId;
        this.format = format;
    }

    @Override
    public void load() throws G_2, Y.i_2, Z.c_2,
            InterruptedIOException,
            UnsupportedEncodingException {

        D_2 data = j;

        final AppServices trackOutputProvider = n;
        V.b_2.i(trackOutputProvider);
        long pts = 0;
        for (U_2 track : (U_2[]) trackOutputProvider.trackOutputs) {
            if (track.E != pts) {
                track.E = pts;
                track.z = true;
            }
        }

        final E_2 trackOutput = trackOutputProvider.getTrackOutput(trackId);
        trackOutput.c(format);

        try {
            long specLength = c.g;
            long length = data.open(c.c(nextLoadPosition, specLength == -1L ? -1L : specLength - nextLoadPosition));
            // A known length becomes an absolute end: a position of 500 and an open length of
            // 1,500 give 2,000.
            if (length != -1L) {
                length += nextLoadPosition;
            }
            final t0.j_2 input = new t0.j_2(j, nextLoadPosition, length);
            int bytesAppended = 0;
            while (bytesAppended != -1) {
                // The first pass adds 0; each later pass adds the previous call's count, and -1
                // ends the loop before it is added.
                nextLoadPosition += bytesAppended;
                bytesAppended = trackOutput.e(input, Integer.MAX_VALUE, true);
            }

            // nextLoadPosition, cast to int, is the total number of bytes read here.
            trackOutput.a(
                    h, 1, (int) nextLoadPosition, 0, null);
        } finally {
            ScreenMetrics.closeQuietly(data);
        }

        // Set only when no exception escaped.
        loadCompleted = true;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    @Override
    public void cancelLoad() {
    }
}

/*
 * Loads one media chunk from a data source into the track outputs held by n, resuming from
 * nextLoadPosition when called again. A fresh load assigns sampleOffsetUs to each track's E and
 * passes l and m, made relative to that offset, to output. output.b then reads the input until it
 * returns nonzero or canceled is set, and a grid step adds empty samples on track output 4.
 * cancelLoad may be called from another thread.
 */
package chunk;

import S.F_2;
import S.o_2;

import Y.D_2;
import Y.l_2;

import java.io.IOException;

import l0.U_2;

import t0.E_2;

import app.core.AppServices;
import app.util.ScreenMetrics;

public final class ContainerChunk extends a_2 {
    public final int chunkIndex;
    public final long sampleOffsetUs;

    public final c_2 output;

    public long nextLoadPosition;
    public boolean loadCompleted;

    /**
     * volatile so that a cancelLoad from another thread is seen by the read loop in load.
     */
    public volatile boolean canceled;

    public ContainerChunk(Y.h_2 dataSource, l_2 dataSpec, o_2 trackFormat,
                          int trackSelectionReason, Object trackSelectionData,
                          long startTimeUs, long endTimeUs, long clipStartTimeUs, long clipEndTimeUs,
                          long chunkIndex, int chunkDurationUs, long sampleOffsetUs,
                          c_2 output) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, clipStartTimeUs, clipEndTimeUs,
                chunkIndex);
        // chunkIndex stores chunkDurationUs; the chunkIndex argument goes only to the superclass.
        this.chunkIndex = chunkDurationUs;
        this.sampleOffsetUs = sampleOffsetUs;
        this.output = output;
    }

    @Override
    public void load() throws IOException {
        final AppServices trackOutputProvider = n;
        V.b_2.i(trackOutputProvider);
        // Only a fresh load does this setup; a resumed load, with nextLoadPosition past 0, skips
        // it.
        if (nextLoadPosition == 0) {
            long pts = sampleOffsetUs;
            for (U_2 track : (U_2[]) trackOutputProvider.trackOutputs) {
                if (track.E != pts) {
                    track.E = pts;
                    track.z = true;
                }
            }

            long targetStartTimeUs = l;
            long firstSampleTimeUs =
                    targetStartTimeUs != -9223372036854775807L ? (targetStartTimeUs - sampleOffsetUs) : -9223372036854775807L;

            long targetEndTimeUs = m;
            long singleSampleDurationUs =
                    targetEndTimeUs != -9223372036854775807L ? (targetEndTimeUs - sampleOffsetUs) : -9223372036854775807L;

            output.a(trackOutputProvider, firstSampleTimeUs, singleSampleDurationUs);
        }

        try {
            // Create and open the input.
            t0.j_2 input;
            {
                long length = c.g;
                // The spec starts at nextLoadPosition with the remaining length, or -1 if c.g is
                // -1. For example, c.g of 10,000 and a position of 4,000 asks for 6,000.
                l_2 loadDataSpec = c.c(nextLoadPosition, length != -1L ? length - nextLoadPosition : -1L);
                D_2 dataSource = j;
                input = new t0.j_2(dataSource, loadDataSpec.f, dataSource.open(loadDataSpec));
            }

            // Load and decode the sample data.
            try {
                while (!canceled) {
                    final int result = output.b.c(input, c_2.l);
                    V.b_2.h(result != 1);
                    // Any nonzero result ends reading; 0 means read again.
                    if (result != 0) {
                        break;
                    }
                }
            } finally {
                // Recorded even on failure, so the next load reopens from where the input stopped.
                nextLoadPosition = input.e - c.f;
            }

            // One empty sample for each further cell of the grid.
            final o_2 format = e;
            if (F_2.h(format.l)) {
                final int columns = format.H_3;
                if ((columns > 1 || format.I > 1) && columns != -1 && format.I != -1) {
                    final E_2 secondaryTrackOutput = trackOutputProvider.getTrackOutput(4);
                    final int count = columns * format.I;
                    // For a 2 by 3 grid count is 6, and if i minus h is 6,000,000 each frame spans
                    // 1,000,000. Index starts at 1, so five samples are added, at 1,000,000
                    // through 5,000,000.
                    final long frameSpanUs = (i - h) / count;
                    for (int index = 1; index < count; index++) {
                        secondaryTrackOutput.d(0, new V.r_2());
                        secondaryTrackOutput.a(index * frameSpanUs, 0, 0, 0, null);
                    }
                }
            }
        } finally {
            ScreenMetrics.closeQuietly(j);
        }

        // A canceled load is not marked complete.
        loadCompleted = !canceled;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    @Override
    public long getNextLoadPositionUs() {
        // Adds the stored chunkDurationUs value to k.
        return k + chunkIndex;
    }
}

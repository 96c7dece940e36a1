/*
 * Loads an initialization chunk through output with no time bounds, resuming from nextLoadPosition
 * when called again. trackOutputProvider must be set before the first load, since output.a
 * receives it then. The read loop runs output.b until it returns nonzero, and cancelLoad stops it.
 */
package chunk;

import S.o_2;

import Y.D_2;
import Y.l_2;

import java.io.IOException;

import app.core.AppServices;
import app.util.ScreenMetrics;

public final class InitChunk extends d_2 {
    public final c_2 output;

    public long nextLoadPosition;

    /**
     * volatile so that cancelLoad from another thread reaches the read loop.
     */
    public volatile boolean canceled;

    public AppServices trackOutputProvider;

    public InitChunk(Y.h_2 dataSource, l_2 dataSpec, o_2 trackFormat, int trackSelectionReason,
                     Object trackSelectionData, c_2 output) {
        super(
                dataSource, dataSpec, 2, trackFormat, trackSelectionReason, trackSelectionData,
                -9223372036854775807L, -9223372036854775807L);
        this.output = output;
    }

    @Override
    public void load() throws IOException {
        // Both time arguments are -9223372036854775807L, the same value this class passes to its
        // superclass.
        if (nextLoadPosition == 0) {
            output.a(trackOutputProvider, -9223372036854775807L, -9223372036854775807L);
        }

        try {
            // Create and open the input.
            t0.j_2 input;
            {
                long length = c.g;
                l_2 loadDataSpec = c.c(nextLoadPosition, length != -1L ? length - nextLoadPosition : -1L);
                D_2 dataSource = j;
                input = new t0.j_2(dataSource, loadDataSpec.f, dataSource.open(loadDataSpec));
            }
            // Load and decode the sample data.
            try {
                while (!canceled) {
                    final c_2 extractor = output;
                    final int result = extractor.b.c(input, c_2.l);
                    V.b_2.h(result != 1);
                    if (result != 0) {
                        break;
                    }
                }
            } finally {
                // Saved even on failure, so a later load reopens from this byte offset and skips
                // the setup above.
                nextLoadPosition = input.e - c.f;
            }
        } finally {
            ScreenMetrics.closeQuietly(j);
        }
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }
}

package chunk;

import app.media2.ProfileCodecHelper;

/** Iterates over a sequence of media chunks. */
public interface ChunkIterator {

    /**
     * Shared by every implementer; interface fields are static and final.
     */
    ProfileCodecHelper HELPER =
            new ProfileCodecHelper(26);

    long getDurationUs();

    long getBufferedUs();

    boolean next();
}

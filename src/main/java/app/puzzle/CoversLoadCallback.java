/*
 * Finishes the cover request that createCell makes for a collection without covers: the downloaded
 * images are stored on the collection and preloaded into the stage's tiles.
 */
package app.puzzle;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.SceneContext;

import org.alrebex.puzzles.base.provider.net.Collection;
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashImage;

public final class CoversLoadCallback extends D_2 {
    public final Collection collection;
    public final BoardLayout layout;
    public final SceneContext stage;

    public CoversLoadCallback(BoardLayout layout, Collection collection, SceneContext stage) {
        super(18);
        this.layout = layout;
        this.collection = collection;
        this.stage = stage;
    }

    @Override
    public final void onDownload(Object o) {
        UnsplashImage[] images = (UnsplashImage[]) o;
        // Storing covers first lets layoutCell's null check preload them directly on later layouts
        // without a new request.
        this.collection.setCovers(images);
        ImageGalleryScreen.preloadPreviews(this.layout.board, this.stage, images);
    }
}

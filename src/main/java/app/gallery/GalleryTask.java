/*
 * Runnable used as a permission outcome: mode 0 passes a new GalleryCallbacks, an
 * ActivityCallback, to the fragment's runOnUi, and any other mode refreshes the fragment.
 */
package app.gallery;

public final class GalleryTask implements Runnable {
    public final int mode;
    public final GalleryFragment owner;

    public GalleryTask(GalleryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GalleryFragment activity = owner;
                activity.runOnUi(new GalleryCallbacks(this.owner));
                return;
            }
            default: {
                owner.refresh();
            }
        }
    }
}

/*
 * Wraps one tag title; UnsplashImage.getTagList collects these titles into a list.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

@SuppressWarnings("unused")
public class UnsplashTag {
    private String title;

    public UnsplashTag(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     *  Title
     */
    public String getTitle() {
        return title;
    }
}

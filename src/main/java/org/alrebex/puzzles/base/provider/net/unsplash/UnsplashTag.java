/*
 * Tag with a title and a type; the one-argument constructor sets only the title.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

public class UnsplashTag {

    private String title;
    private String type;

    public UnsplashTag(){}

    public UnsplashTag(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

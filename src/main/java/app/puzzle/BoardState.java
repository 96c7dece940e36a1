/*
 * Plain mutable holder for a media collection, its cell and label lists, their count, cell size
 * and spacing.
 */
package app.puzzle;

import org.alrebex.puzzles.base.provider.MediaCollection;

import java.util.ArrayList;

public final class BoardState {
    public MediaCollection collection;
    public float cellHeight;
    public ArrayList cells;
    public float cellWidth;
    public int count;
    public float spacing;
    public ArrayList labels;
}

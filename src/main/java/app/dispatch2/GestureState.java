/*
 * Holder for gesture data: an overlay state, a scale, an item list and start and end cursors.
 */
package app.dispatch2;

import app.cursor.ArrayCursor;

import puzzle.view.RenderState;

import java.util.ArrayList;

public final class GestureState {
    public RenderState overlay;

    public float scale;

    public ArrayList items;

    public ArrayCursor startMarker;
    public ArrayCursor endMarker;
}

/*
 * Callbacks through which tap gestures report the item that was hit.
 */
package app.drawing;

import render.Item;

public interface ItemActionListener {
    void onItemLongPress(Item item);

    void onItemSingleTap(Item item);

    void onItemDoubleTap(Item item);
}

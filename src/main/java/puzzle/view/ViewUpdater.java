/*
 * Marker interface extending Item that declares no members of its own.
 */
package puzzle.view;

import render.Item;

public interface ViewUpdater extends Item
{
}

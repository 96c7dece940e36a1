/*
 * An empty class in the save provider package, with no fields or methods.
 */
package org.alrebex.puzzles.base.provider.save;

public class SaveRequest
{
}

/*
 * Declares no members; it only names a base type.
 */
package org.alrebex.puzzles.base.provider.net;

public abstract class HostUrls {
}

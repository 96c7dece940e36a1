/*
 * A host reply: its result items and the page count for a given page size.
 */
package org.alrebex.puzzles.base.provider.net;

public abstract class HostResponse<TResult> {

    public abstract TResult[] getResults();

    public abstract int getPageCount(int perPage);
}

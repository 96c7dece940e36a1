package app.puzzle;

import org.alrebex.puzzles.base.provider.net.HostMediaDescription;

/**
 * HostMediaDescription with no overrides. SortComparator builds one to give missing metadata a
 * sort order.
 */
public final class DefaultMediaDescription extends HostMediaDescription {

    public DefaultMediaDescription() {
        super();
    }

}

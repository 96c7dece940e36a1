/*
 * A comparator whose kind selects the rule. Kind 0 orders collections by their metadata order.
 * Kind 1 delegates to xk1.a with a wk1. Any other kind orders by descending weight from a Weigher
 * held in sorter.
 */
package app.puzzle;

import app.sort.Weigher;
import yads.wk1;
import yads.xk1;

import java.util.Comparator;

import org.alrebex.puzzles.base.provider.net.HostMediaDescription;
import org.alrebex.puzzles.base.provider.net.unsplash.UnsplashCollection;

public final class SortComparator implements Comparator {

    public final int kind;
    public final Object sorter;

    public SortComparator(int kind, Object sorter) {
        this.kind = kind;
        this.sorter = sorter;
    }

    @Override
    public final int compare(Object p1, Object p2) {
        switch (kind) {
            case 0:
                UnsplashCollection left = (UnsplashCollection) p1;
                UnsplashCollection right = (UnsplashCollection) p2;
                HostMediaDescription config;
                config = left.getMetaData();

                HostMediaDescription config2;
                config2 = right.getMetaData();

                DefaultMediaDescription defaultConfig;

                // Missing metadata counts as order Integer.MAX_VALUE, so such collections sort
                // after every collection with a lower order and tie with each other.
                if(config == null) {
                    defaultConfig = new DefaultMediaDescription();
                    defaultConfig.setOrder(Integer.MAX_VALUE);
                    config = defaultConfig;
                }
                if(config2 == null) {
                    defaultConfig = new DefaultMediaDescription();
                    defaultConfig.setOrder(Integer.MAX_VALUE);
                    config2 = defaultConfig;
                }
                int sort = config.getOrder();
                int sort2 = config2.getOrder();
                // Integer.compare gives ascending order without the overflow that subtracting
                // orders near MAX_VALUE would cause.
                return Integer.compare(sort, sort2);
            case 1:
                wk1 st;
                st = (wk1) sorter;
                return xk1.a(st, p1, p2);
            default:
                Weigher comp;
                comp = (Weigher) sorter;
                // Subtracting p1's weight from p2's puts heavier items first: weights 5 and 3 give
                // 3 minus 5, so the item weighing 5 comes first.
                return comp.weigh(p2) - comp.weigh(p1);
        }
    }
}

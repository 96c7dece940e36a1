/*
 * Tests a value through rd0 overloads. Kind 0 casts the argument to a map entry and every other
 * kind casts it to a String, so a mismatched argument throws ClassCastException.
 */
package app.dispatch5;

import java.util.Map;

import yads.pg2;
import yads.rd0;

// Predicate on map entries (kind 0) or strings (other kinds).
public final class EntryPredicate implements pg2 {
    public final int kind;

    public EntryPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object arg) {
        switch (kind) {
            case 0:
                return rd0.a((Map.Entry) arg);
            default:
                String s = (String) arg;
                return rd0.a(s);
        }
    }
}

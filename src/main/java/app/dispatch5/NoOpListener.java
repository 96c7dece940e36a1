/*
 * Implements pk1 with no members of its own and adds no behaviour.
 */
package app.dispatch5;

import yads.pk1;

public final class NoOpListener implements pk1 {
}

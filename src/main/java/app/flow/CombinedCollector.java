/*
 * A marker type joining DirectCollector, SuspendCollector and FlowCollector, with no members of
 * its own.
 */
package app.flow;

public interface CombinedCollector extends DirectCollector, SuspendCollector, FlowCollector {
}

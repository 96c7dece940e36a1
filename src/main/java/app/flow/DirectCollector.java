/*
 * A SuspendCollector subtype that adds no members of its own.
 */
package app.flow;

public interface DirectCollector extends SuspendCollector {
}

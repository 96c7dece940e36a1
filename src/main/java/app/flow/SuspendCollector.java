/*
 * Declares collectWith, which drives a FlowCollector under a continuation.
 */
package app.flow;

public interface SuspendCollector {
    Object collectWith(FlowCollector collector, b4.c_2 continuation);
}

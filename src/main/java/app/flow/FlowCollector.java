/*
 * A single-method receiver: emit takes one value plus a continuation.
 */
package app.flow;

public interface FlowCollector {
    Object emit(Object value, Z3.d_2 continuation);
}

/*
 * Stateless shared singleton whose release call does nothing.
 */
package app.core.events;

public final class Holder {
    public static final Holder INSTANCE = new Holder();

    public final void release() {}
}

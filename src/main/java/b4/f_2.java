/*
 * Holds one shared T4.i_2 built from three nulls, plus an assignable field.
 */
package b4;

public abstract class f_2 {
    public static final T4.i_2 a = new T4.i_2(null, null, null);
    public static T4.i_2 b;
}

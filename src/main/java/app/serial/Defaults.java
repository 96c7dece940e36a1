/*
 * Shares one v_2, EMPTY, with fields a and b empty.
 */
package app.serial;

import app.io.v_2;

public abstract class Defaults {

    public static final v_2 EMPTY;

    static {
        v_2 value = new v_2();
        value.a = "";
        value.b = "";
        EMPTY = value;
    }
}

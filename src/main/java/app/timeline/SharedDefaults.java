/*
 * Shares one L_2 built with argument 4 as DEFAULT.
 */
package app.timeline;

import app.io.L_2;

public interface SharedDefaults {
    L_2 DEFAULT = new L_2(4);
}

/*
 * Settings of one host request: colour, page, query text and the key-value pairs sent as URL query
 * parameters.
 */
package org.alrebex.puzzles.base.provider.net;

import java.util.Map;

public abstract class HostProvideImageParameters {
    public abstract String getColor();
    public abstract Integer getPage();
    public abstract Map<String, String> getPairs();
    public abstract String getQuery();
}

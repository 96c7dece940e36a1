/*
 * Supplies video URLs at five quality tiers, from ULD up to FHD.
 */
package org.alrebex.puzzles.base.provider;

public interface VideoSource {
    String getVideoULD();
    String getVideoLD();
    String getVideoSD();
    String getVideoHD();
    String getVideoFHD();
}

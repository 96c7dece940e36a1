/*
 * Holds the single shared AudioPlayer, SLOTS, created with no slots and lastShowTime zero.
 */
package app.dispatch3;

public abstract class AdSlotsHolder {

    public static final AudioPlayer SLOTS;
    static {
        final AudioPlayer h = new AudioPlayer();
    	h.bannerSlot = null;
    	h.extraSlot = null;
    	h.fullscreenSlot = null;
    	h.lastShowTime = 0L;
    	SLOTS = h;
    }
}

/*
 * Runnable that acts on a holder's ad slots by kind: 0 shows the banner, 1 destroys the extra and
 * banner slots, and any other kind shows the fullscreen slot.
 */
package app.dispatch3;

import app.adnetwork.AdManager;
import app.ads.AdSlot;

public final class AdStateTask implements Runnable {

	public final int kind;
	public final AudioPlayer holder;
	
	public AdStateTask(AudioPlayer holder, int kind) {
		this.kind = kind;
		this.holder = holder;
	}	

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			final AdSlot slot = (AdSlot) holder.bannerSlot;
	    	if (slot != null) AdManager.instance.show(slot);
	        break;
		case 1:
			if (holder.extraSlot != null) {
				AdManager.instance.destroy((AdSlot) holder.extraSlot);
				// Nulling each field after destroy lets AdLoadTask build a fresh slot on its next
				// run instead of reusing a destroyed one.
				holder.extraSlot = null;
			}
			if (holder.bannerSlot != null) {
				AdManager.instance.destroy((AdSlot) holder.bannerSlot);
				holder.bannerSlot = null;
			}
			break;
		default:
			final AdSlot fullscreen = (AdSlot) holder.fullscreenSlot;
			if (fullscreen != null) {
				// lastShowTime is stamped only when the slot holds a loaded ad, but show is called
				// either way.
				if (fullscreen.loadedAd != null) holder.lastShowTime = System.currentTimeMillis();
				AdManager.instance.show((AdSlot) holder.fullscreenSlot);
			}
			break;
		}
	}
}

/*
 * Runnable that lazily creates and then loads an ad slot on the given holder: kind 0 handles the
 * top banner, and any other kind handles the fullscreen slot and schedules its display. Each slot
 * object is created once per holder and reused, while load is requested on every run.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.Gravity;

import app.adnetwork.AdManager;
import app.ads.AdSlot;
import app.util.Dispatcher;

public final class AdLoadTask implements Runnable {

	public final int kind;
	public final AudioPlayer holder;
	public final Activity activity;

	public AdLoadTask(AudioPlayer holder, Activity activity, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.activity = activity;
	}	

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			// A null bannerView means AdManager.create has not yet run for this slot, so the
			// activity, unit id, size and gravity are set and create is called only on the first
			// pass; later runs skip straight to load.
			if (holder.bannerSlot == null) holder.bannerSlot = new AdSlot();
			final AdSlot banner = (AdSlot) holder.bannerSlot;
			if (banner.bannerView == null) {
				banner.activity = activity;
				banner.adUnitId = "YOUR_BANNER_AD_UNIT_ID";
				banner.size = "100%_90dp";
				banner.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
				AdManager.instance.create(banner);
			}
			AdManager.instance.load((AdSlot) holder.bannerSlot);
			break;
		default:
			if (holder.fullscreenSlot == null) holder.fullscreenSlot = new AdSlot();
			final AdSlot fullscreen = (AdSlot) holder.fullscreenSlot;
			if (fullscreen.bannerView == null) {
				fullscreen.activity = activity;
				fullscreen.adUnitId = "YOUR_FULLSCREEN_AD_UNIT_ID";
				fullscreen.size = "100%_100%";
				fullscreen.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
				AdManager.instance.create(fullscreen);
			}
			// The AdStateTask queued next uses kind 2, which falls into its default branch and
			// shows this same slot, so the load request is issued before that show is scheduled.
			AdManager.instance.load((AdSlot) holder.fullscreenSlot);
			// show the fullscreen slot after a delay
			Dispatcher.schedule(new AdStateTask(holder, 2), 5000);
			break;
		}
	}
}

/*
 * Runnable whose kind picks the action: kind 0 shows the shared extra slot from
 * AdSlotsHolder.SLOTS when one exists, kind 1 does nothing, and any other kind calls q0_2.e().
 */
package app.dispatch3;

import app.adnetwork.AdManager;
import app.ads.AdSlot;

import io.appmetrica.analytics.impl.q0_2;

public final class AdCleanupTask implements Runnable {

	public final int kind;

	public AdCleanupTask(int kind) {
		this.kind = kind;
	}	

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			final AdSlot slot = (AdSlot) AdSlotsHolder.SLOTS.extraSlot;
			if (slot != null) AdManager.instance.show(slot);
			break;
		case 1:
			break;
		default:
			q0_2.e();
			break;
		}
	}
}

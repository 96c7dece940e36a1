/*
 * Builds an ad load request for the GameScreen that the owning HelpTask targets, with a kind-0
 * HelpTask that adds hints.
 */
package app.game;

import app.ads.AdLoader;

public final class AdRequest extends AdLoader {

    public final HelpTask owner;

    public AdRequest(HelpTask owner) {
        this.owner = owner;
        adUnitId = "YOUR_AD_UNIT_ID";
        callback = new HelpTask(0, this);
        hub = ((GameScreen) owner.target).hub;
    }

}

/*
 * Closes the owning LevelScreen when one of its buttons is tapped, after playing a click sound;
 * mode 0 leaves the owner's result code as it was, and any other mode sets it to 10 first.
 */
package app.editor;

import app.drawing.OnToggleListener;
import sound.Analytics;

public final class ClickHandler implements OnToggleListener {

    public final LevelScreen owner;
    public final int mode;

    public ClickHandler(LevelScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onToggle(boolean state) {
        switch (mode) {
            case 0:
                Analytics.sound.playSound("click");
                owner.finish();
                return;
            default:
                Analytics.sound.playSound("click");
                owner.resultCode = 10;
                owner.finish();
                return;
        }
    }
}

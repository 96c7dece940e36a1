/*
 * Screen whose isOverlay is fixed to true, giving a partial overlay fade and omission from saved
 * state.
 */
package app.screen2;

public class OverlayScreen extends ActivityScreen {
    public OverlayScreen() {
        super();
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }
}

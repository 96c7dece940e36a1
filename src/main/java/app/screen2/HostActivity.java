/*
 * An Activity base that, after the parent's setup, builds a ScreenLayout for this activity. It
 * keeps the layout in screenHost and makes it the whole content view.
 */
package app.screen2;

import android.os.Bundle;

public abstract class HostActivity extends FullscreenActivity {
    public ScreenLayout screenHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenHost = new ScreenLayout(this);
        super.setContentView(this.screenHost);
    }
}

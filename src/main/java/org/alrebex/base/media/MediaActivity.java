/*
 * Hosts a full-screen MediaView video and first calls setPlayMelody(false) on the base scene.
 */
package org.alrebex.base.media;

import android.os.Bundle;
import android.widget.RelativeLayout;

import org.alrebex.base.screen.ActivitySceneBase;

public class MediaActivity  extends ActivitySceneBase {

    MediaView mediaView;
    RelativeLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setPlayMelody(false);
        mediaView = new MediaView(this);
        layout = new RelativeLayout(this);
        layout.addView(mediaView);
        setContentView(layout);

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; complite jumps near the end so the video's
        // completion handler decides what comes next.
        if(mediaView!=null) mediaView.complite();
    }



}

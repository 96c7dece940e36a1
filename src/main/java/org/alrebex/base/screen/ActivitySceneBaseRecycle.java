/*
 * On every stop, after the base stop handling, the scene is recycled and detached, and the wait
 * view's progress bar is reset to zero.
 */
package org.alrebex.base.screen;

/**
 * Класс, рецеркулирующий сцену при переходе
 *
 */
public class ActivitySceneBaseRecycle extends ActivitySceneBase {


    @Override
    protected void onStop() {
        super.onStop();
        if (scenaView != null) {
            scenaView.onRecycle(true);
        }
        layout.removeView(scenaView);
        scenaView = null;
        wait.getProgress().setProgress(0.0f);

    }

}

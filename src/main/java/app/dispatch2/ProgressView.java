/*
 * Lays out a loading screen made of a background, an optional animated sprite, an optional
 * outlined label and two progress tracks, each placed at half the screen width. onEmptySize sizes
 * them from ScreenMetrics. The sprite's frame animation is replaced on attach and stopped on
 * detach, and the tracks are exposed through getters.
 */
package app.dispatch2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.animation.FrameAnimation;
import app.drawing.ProgressTrack;
import app.drawing.ShapeView;
import app.drawing.TextLabel;

import app.particles.Particle;
import app.particles.SpriteAnimationTask;
import app.particles.SpriteSheet;

import app.screen.ScreenMetrics;

import render.SceneView;

public class ProgressView extends SceneView {
    public ShapeView background;
    public TextLabel trackRenderer;
    public int bitmapWidth;
    public int bitmapHeight;
    public Particle progressDrawable;
    public int progressResId;
    public ProgressTrack progressTotal;
    public ProgressTrack progress;

    public ProgressView(Activity activity) {
        super(activity);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public void onEmptySize() {
        // background, progress and progressTotal are used without null checks, so they must be set
        // before layout; the sprite and the label are optional.
        Activity canvasRoot = getActivityCreate();
        background.setBounds(ScreenMetrics.width * (1/2f), ScreenMetrics.height * (1/2f), ScreenMetrics.width , ScreenMetrics.height );
        Particle progressDrawable = this.progressDrawable;
        if(progressDrawable!=null) {
            Bitmap bitmap = D_2.o(canvasRoot, progressResId);
            bitmap = D_2.u(bitmap, this.bitmapWidth, this.bitmapHeight, false);
            progressDrawable.sprite.setBitmap(bitmap, bitmapWidth, bitmapHeight, true);
            // The last two values use integer division: a 256-pixel-wide bitmap with bitmapWidth
            // 64 gives 4, and a bitmapWidth of 0 throws.
            progressDrawable.setBounds(ScreenMetrics.width * (1/2f), ScreenMetrics.height * (1/2f), bitmap.getWidth() / this.bitmapWidth, bitmap.getHeight() / this.bitmapHeight);
        }
        TextLabel trackRenderer = this.trackRenderer;
        if (trackRenderer != null) {
            // The label height and outline width are divided by ScreenMetrics.scale; with a scale
            // of 2 this gives 12 and 2, and the cast truncates the outline width.
            trackRenderer.setBounds(ScreenMetrics.width * (1/2f), ScreenMetrics.height * (3/4f), 0,24f/ScreenMetrics.scale);
            trackRenderer.enableOutline(Color.rgb(100,0,150), (int) (4f / ScreenMetrics.scale));
        }

        // Both tracks share x, width and a height of 4; this one sits at a quarter of the screen
        // height and the total track at a fifth.
        progress.setBounds(ScreenMetrics.width * (1/2f), ScreenMetrics.height * (1/4f), ScreenMetrics.width * (1/2f), 4);

        progressTotal.setBounds(ScreenMetrics.width * (1/2f), ScreenMetrics.height * (1/5f), ScreenMetrics.width * (1/2f), 4);
    }

    public ProgressTrack getProgress(){return progress;}

    public ProgressTrack getProgressTotal() {
        return this.progressTotal;
    }

    @Override
    public void onAttachedToWindow() {
        Particle d = this.progressDrawable;
        if(d!=null) {
            SpriteSheet sprite = d.sprite;
            FrameAnimation animation = sprite.animation;
            if (animation != null) {
                animation.stop();
            }
            // Any earlier animation is stopped before it is replaced, so attaching again does not
            // leave the old one running.
            sprite.animation = new SpriteAnimationTask(sprite, sprite, 1);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Particle d = this.progressDrawable;
        if(d!=null) {
            FrameAnimation animation = d.sprite.animation;
            if (animation != null) {
                // The stopped animation stays assigned until the next attach replaces it.
                animation.stop();
            }
        }
        super.onDetachedFromWindow();
    }
}

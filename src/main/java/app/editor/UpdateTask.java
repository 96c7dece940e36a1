/*
 * Per-frame callback that advances one Animation, chosen by the mode given at construction. Mode 0
 * runs a FadingSprite through fade in, hold and fade out. Other modes wrap a SpriteAnimationTask's
 * playback position and switch its frame. Both paths return false every frame, and completion is
 * signalled by calling finish() on the target.
 */
package app.editor;

import animation.Animation;
import app.drawing.NodeGroup;
import app.particles.Point;
import app.particles.SpriteAnimationTask;
import app.particles.SpriteSheet;
import app.particles.Vector;
import timing.FrameCallback;

public final class UpdateTask extends FrameCallback {

	public final Animation target;
	public final int mode;

	// Mode 0 fades a FadingSprite in and out, any other mode steps a SpriteAnimationTask
	@Override
	public final boolean update(long msec) {
		switch (mode) {
			case 0: {
				FadingSprite sprite = (FadingSprite)target;
				long delay = sprite.delayMs;
				NodeGroup node = sprite.sprite;
				if (delay > 0L && sprite.alpha < 255) {
					node.setVisible(true);
					// Alpha rises by msec*255/200, so a full fade takes about 200ms; at msec 16
					// each step adds 20, truncated from 20.4.
					sprite.alpha += (int)(msec * 255.0f/200L);
					sprite.alpha = Math.min(sprite.alpha, 255);
					node.setAlpha(sprite.alpha);
					
					Point path = sprite.path;
					Vector tween = sprite.tween;
					int alpha = sprite.alpha;
					// The position is path plus tween times alpha, which reaches the target at
					// alpha 255.
					node.setPosition(path.x + tween.x * alpha, path.y + tween.y * alpha);
				} else if (delay > 0L) {
					sprite.delayMs = delay - msec;
				} else {
					if (sprite.alpha > 0) {
						sprite.alpha -= (int)(msec * 255.0f/200L);
						sprite.alpha = Math.max(sprite.alpha, 0);
						node.setAlpha(sprite.alpha);
						
						Point path = sprite.path;
						Vector tween = sprite.tween;
						int alpha = sprite.alpha;
						node.setPosition(path.x + tween.x * alpha, path.y + tween.y * alpha);
						if (alpha == 0) node.setVisible(false);
					} else {
						// finish() runs on the frame after alpha reaches 0 and the node is hidden.
						sprite.finish();
					}
				}
			} return false;
			
			default: {
				int msec2 = (int)msec;
				SpriteAnimationTask anim = (SpriteAnimationTask)target;
				SpriteSheet sprite = anim.sprite;
				int framePlaySpeed = sprite.playSign;
				if (framePlaySpeed != 0) {
					int finalIndex = sprite.startFrame;
					
					// startFrame must be non-zero here, or the modulo divides by zero. For
					// example, startFrame 1000, endFrame 950 and msec 100 moving forward give
					// 1050, which wraps to 50.
					msec2 %= finalIndex;
					if (framePlaySpeed > 0) {
						sprite.endFrame += msec2;
						if (sprite.endFrame >= finalIndex) sprite.endFrame -= finalIndex;
					} else {
						sprite.endFrame -= msec2;
						if (sprite.endFrame < 0) sprite.endFrame += finalIndex;
					}
				
					finalIndex = (int)(sprite.endFrame/sprite.frameDuration);
					int repeat = sprite.frameIndex;
					if (repeat != finalIndex) {
						if (repeat == sprite.repeat) {
							anim.finish();
						} else {
							// An index at or past frameCount keeps the current frame.
							sprite.frameIndex = finalIndex >= sprite.frameCount ? repeat : finalIndex;
							sprite.updateSourceRect();
						}
					}
				}
			} return false;
		}
	}
	
	public UpdateTask(Animation target, int mode) {
		this.mode = mode;
		this.target = target;
	}
}

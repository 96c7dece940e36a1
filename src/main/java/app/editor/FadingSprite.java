/*
 * Fades a node group in while sliding it toward a target, holds for delayMs, then reverses;
 * UpdateTask mode 0 steps it.
 */
package app.editor;

import animation.Animation;
import app.drawing.NodeGroup;
import app.particles.Point;
import app.particles.Vector;

public final class FadingSprite extends Animation {

	public final NodeGroup sprite;
	public Point path;
	public Vector tween;
	public int alpha;
	public long delayMs;
	
	{
		delayMs = 2000L;
		repeatCount = -1;
		
		task = new UpdateTask(this, 0);
	}
	
	@Override
	public final void run() {
		delayMs = 2000L;
		super.run();
	}
	
	public FadingSprite(NodeGroup sprite, Point path, Point target) {
		this.sprite = sprite;
		this.path = path;
		tween = path.vectorTo(target);
		// Dividing by 255 makes alpha 255 land exactly on the target.
		tween.scaleInPlace(1/255.0f);
		
		alpha = sprite.alpha;
	}
}

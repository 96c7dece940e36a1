/*
 * Callbacks that Scena implements and also calls on each component: draw, update tick, touch and
 * recycle.
 */
package org.alrebex.base.scena;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ScenaCommunication {

	void onDraw(Canvas canvas);

	void onUpdate(float updateSpeed);

	boolean onTouchEvent(MotionEvent event);

	void onRecycle(boolean recycle);

}

/*
 * Callback that receives the motion event a component treats as a click.
 */
package org.alrebex.base.components;

import android.view.MotionEvent;

public interface OnClickListener {
	public void onClick(MotionEvent event);
}

/*
 * Dialog scene built from the activity, viewCapaction and a fixed 255, 255 pair.
 */
package org.alrebex.base.view;

import android.app.Activity;

import org.alrebex.base.scena.ScenaDialog;

public class ViewEclipse extends ScenaDialog {
	public ViewEclipse(final Activity activity, int viewCapaction) {
		super(activity, viewCapaction, 255, 255);
	}
}

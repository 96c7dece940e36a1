/*
 * Builds an AboutScreen panel, lays it out once, hooks its close button to a StageTask for this
 * activity, then shows it.
 */
package app.screens;

import android.os.Bundle;

import app.screen2.OverlayScreen;

import tasks.StageTask;

public class AboutActivity extends OverlayScreen{
	@Override
	public final void onCreateScreen(Bundle state){
		super.onCreateScreen(state);
		AboutScreen panel = new AboutScreen(hub);
		panel.onEmptySize();
		panel.getButtonClose().listener = new StageTask(7, this);
		setContentView2(panel);
	}
}

/*
 * Builds a StartScreen panel, lays it out once, hooks its close button to a StageTask for this
 * activity, then shows it.
 */
package app.screens;

import android.os.Bundle;

import app.screen2.OverlayScreen;

import tasks.StageTask;

public class StartActivity extends OverlayScreen{
	@Override
	public final void onCreateScreen(Bundle state){
		super.onCreateScreen(state);
		StartScreen panel = new StartScreen(hub);
		panel.onEmptySize();
		panel.getButtonClose().listener = new StageTask(6, this);
		setContentView2(panel);
	}
}

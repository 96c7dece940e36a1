/*
 * Runs the puzzle settings screen. It builds the UI, attaches one PuzzleButtonListener per
 * control, and the listener's index selects that control's action. The chosen settings stay in
 * public fields that the listeners write. Changes to cut mode or level call updateBackPuzzle,
 * which redraws the background preview through backTask. Closing the screen finishes that preview,
 * and a result code of 10 for request 1 also closes it.
 */
package app.puzzle.ui;

import app.screens.MediaActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.io.ProductStorage;

import app.serial.Defaults;

import app.dispatch2.DispatchRunnable;

import app.json.JsonParser;

import app.context.ContextHolder;
import app.executor.Executor2;

import sound.Analytics;

public class PuzzleActivity extends MediaActivity {

	/**
	 * These defaults are copied into the game's launch intent, and the seek bar listener
	 * overwrites level.
	 */
	public int level = 8;
	public int cutMode = 0; // 0 CHESS 1 RANDOM
	public int settingsCount;
	public boolean rotate = false;
	public boolean scaleKids = true;

	public JsonParser backTask;
	public PuzzleGameScreen ui;

	@Override
	public final void onCreateScreen(Bundle savedInstanceState) {
		super.onCreateScreen(savedInstanceState);
		backTask = new JsonParser();
		(ui = new PuzzleGameScreen(hub)).init();
		ui.getButtonBack().listener = new PuzzleButtonListener(this, 0);
		ui.getButtonRun().listener = new PuzzleButtonListener(this, 2);
		ui.getSeekBar().listener = new PuzzleButtonListener(this, 3);
		ui.getButtonCutChess().listener = new PuzzleButtonListener(this, 4);
		ui.getButtonCutRandom().listener = new PuzzleButtonListener(this, 5);
		// The initial selections match the field defaults: chess cut, rotation off, and kids scale
		// while scaleKids is true.
		ui.getButtonCutChess().setSelected(true);
		ui.getButtonRotateOn().listener = new PuzzleButtonListener(this, 6);
		ui.getButtonRotateOff().listener = new PuzzleButtonListener(this, 7);
		ui.getButtonRotateOff().setSelected(true);
		ui.getButtonScaleKids().listener = new PuzzleButtonListener(this, 8);
		ui.getButtonScaleAdult().listener = new PuzzleButtonListener(this, 9);
		ui.getButtonScaleKids().setSelected(scaleKids);

		if (intent.hasExtra("extra_media_desc")) {
			final String string = intent.getStringExtra("extra_media_desc");
			final ContextHolder holder = Executor2.holder;
			final ProductStorage storage = Defaults.EMPTY;
			final Context context = holder.context;
			// Uses a string resource named after the description when there is one
			String str1 = string.toLowerCase().replaceAll(" ", "_");
			final int identifier = context.getResources().getIdentifier(str1, "string", context.getPackageName());
			if (identifier != 0) {
				try {
					str1 = context.getString(identifier);
				} catch (Exception uve) {
					uve.printStackTrace();
				}
			}
			final String label = str1.replaceAll("_", " ");
			ui.getLabelDescription().setText(label);
		}

		showScreen(new PuzzleButtonListener(this, 1));
	}

	@Override
	public final void onDestroyScreen() {
		// The background puzzle is finished before the base teardown, and the null check covers a
		// screen where none exists.
		if (ui.getBackPuzzle() != null) {
			ui.getBackPuzzle().finish();
		}
		super.onDestroyScreen();
	}

	@Override
	public final void onResumeScreen() {
		final ProductStorage storage = Defaults.EMPTY;
		Analytics.soundManager.playMusic(hub, ProductStorage.rawResourceUri(hub, 0x7f0e000d), false, true);
		super.onResumeScreen();
	}

	@Override
	public final void onResult(final int requestCode, final int resultCode, final Intent intent) {
		if (requestCode == 1 && resultCode == 10) {
			finish2();
		}
	}

	/**
	 * Rebuilds the preview only when the back puzzle already has a task. backTask is reset first,
	 * then given a DispatchRunnable bound to this screen and run. Any exception is printed and
	 * swallowed.
	 */
	public final void updateBackPuzzle() {
		try {
			if (backTask != null) {
				backTask.reset();
				if (ui.getBackPuzzle().task != null) {
					backTask.setTask(new DispatchRunnable(12, this));
					backTask.run();
				}
			}
		} catch (Exception uve) {
			uve.printStackTrace();
		}
	}

}

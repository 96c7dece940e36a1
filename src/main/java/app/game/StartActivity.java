/*
 * Builds the title popup: a TitleScreen with a card, title, close button, hint, level count label
 * and play button, laid out with layout() and shown through setContentView2. The level text is
 * formatted from the extra_int_count_helps intent extra. Close and play are wired to
 * StartClickListener kinds 0 and 1. Pause and resume schedule the same ad tasks, with the same
 * arguments, as ResultActivity.
 */
package app.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import app.dispatch3.AdLoadTask;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.drawing.BitmapToggle;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.screen2.OverlayScreen;
import org.alrebex.puzzles.R;

// start main title screen
public class StartActivity extends OverlayScreen {

    @Override
    public final void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);

        // intent parameters
        int count = intent.getIntExtra("extra_int_count_helps", 1);

        // content view
        TitleScreen sceneView = new TitleScreen(hub, 150, 0);

        // create screen elements
        ShapeView background = sceneView.background = new ShapeView(Color.rgb(0x0d, 0x11, 0x23));
        TextLabel labelTitle = sceneView.labelTitle = new TextLabel(
                sceneView.getActivityCreate().getString(R.string.app_name).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD),
                Color.WHITE,
                Paint.Align.LEFT);
        BitmapToggle buttonClose = sceneView.buttonClose = new BitmapToggle();
        TextLabel labelHint = sceneView.labelHint = new TextLabel(
                sceneView.getActivityCreate().getString(R.string.text_title_label).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE,
                Paint.Align.CENTER);
        // getString fills the format argument of text_title_label_level with count before the
        // result is upper-cased; for example, count 3 puts 3 into the level line.
        TextLabel labelCount = sceneView.labelCount = new TextLabel(
                sceneView.getActivityCreate().getString(R.string.text_title_label_level, count).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                Color.WHITE,
                Paint.Align.CENTER);
        BitmapToggle buttonPlay = sceneView.buttonPlay = new BitmapToggle();

        // add events
        sceneView.addEvent(background);
        sceneView.addEvent(labelTitle);
        sceneView.addEvent(buttonClose);
        sceneView.addEvent(labelHint);
        sceneView.addEvent(labelCount);
        sceneView.addEvent(buttonPlay);

        // layout
        sceneView.layout();

        // events
        sceneView.getButtonClose().listener = new StartClickListener(this, 0);
        sceneView.getButtonPlay().listener = new StartClickListener(this, 1);

        setContentView2(sceneView);
    }


    @Override
    public final void onPauseScreen() {
        {
            // Delay argument 100 here and 0 on resume; both tasks act on AdSlotsHolder.SLOTS with
            // the same 0 argument.
            AdStateTask t = new AdStateTask(AdSlotsHolder.SLOTS, 0);
            app.util.Dispatcher.schedule(t, 100);
        }

        super.onPauseScreen();
    }


    @Override
    public final void onResumeScreen() {
        super.onResumeScreen();

        AdLoadTask t = new AdLoadTask(AdSlotsHolder.SLOTS, this.hub, 0);
        app.util.Dispatcher.schedule(t, 0L);
    }
}

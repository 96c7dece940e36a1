/*
 * Builds the result popup. It creates a ResultScreen and attaches its card, caption, close button,
 * a scroll list holding the download, clipboard and share buttons, and a thumbnail view, then lays
 * them out and shows them. It then loads the small output picture from ProductStorage, fits it to
 * the thumbnail, and wires the four buttons to ShareClickListener kinds 0 to 3. Pause and resume
 * schedule ad tasks on the shared AdSlotsHolder.SLOTS.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import app.dispatch3.AdLoadTask;
import app.dispatch3.AdSlotsHolder;
import app.dispatch3.AdStateTask;
import app.drawing.BitmapToggle;
import app.drawing.BitmapUtils;
import app.drawing.BitmapView;
import app.drawing.ItemScrollView;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.io.ProductStorage;
import app.screen2.OverlayScreen;
import org.alrebex.puzzles.R;

// start result screen
public class ResultActivity extends OverlayScreen {

    @Override
    public final void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);

        // content view: image view
        ResultScreen sceneView = new ResultScreen(hub);

        // create screen elements
        ShapeView background = sceneView.background = new ShapeView(Color.rgb(0x0d, 0x11, 0x23));
        // Each field is assigned as its object is created, so onEmptySize, which reads these
        // fields through sceneView, finds every element set.
        TextLabel labelCaption = sceneView.labelCaption = new TextLabel(
                sceneView.getActivityCreate().getString(2131689864).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD),
                Color.WHITE,
                Paint.Align.LEFT);
        BitmapToggle buttonClose = sceneView.buttonClose = new BitmapToggle();
        BitmapToggle buttonDownload = new BitmapToggle();
        sceneView.buttonDownload = buttonDownload;
        buttonDownload.overlay = new TextLabel(hub.getString(2131689690).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonClipboard = new BitmapToggle();
        sceneView.buttonClipboard = buttonClipboard;
        buttonClipboard.overlay = new TextLabel(hub.getString(2131689629).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonShare = new BitmapToggle();
        sceneView.buttonShare = buttonShare;
        buttonShare.overlay = new TextLabel(hub.getString(2131689923).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        ItemScrollView managerButton = new ItemScrollView(hub, 1);
        sceneView.managerButton = managerButton;
        managerButton.layoutMode = 2;
        BitmapView thumbsPuzzle = sceneView.thumbsPuzzle = new BitmapView();

        // add events
        sceneView.addEvent(background);
        sceneView.addEvent(labelCaption);
        sceneView.addEvent(buttonClose);
        // The three action buttons live in managerButton rather than in the scene directly;
        // relayoutItems runs after the last addItem, and the list is then added to the scene as a
        // single element.
        managerButton.addItem(buttonDownload);
        managerButton.addItem(buttonClipboard);
        managerButton.addItem(buttonShare);
        managerButton.relayoutItems();
        sceneView.addEvent(managerButton);
        sceneView.addEvent(thumbsPuzzle);

        // layout
        sceneView.onEmptySize();
        setContentView2(sceneView);

        // result image
        Bitmap b = ProductStorage.loadBitmap(hub, hub.getString(R.string.text_output_pic_small));
        // With no stored picture, the screen finishes at once with result code 10 and returns
        // before the listeners are wired, so none of the buttons gets an action.
        if (b == null) {
            resultCode = 10;
            finish2();
            return;
        }
        {
            BitmapView a = sceneView.getThumbsPuzzle();
            // resizeBitmap's result replaces b, and the view's size is then taken from the resized
            // image rather than from the target box.
            b = BitmapUtils.resizeBitmap(b, a.targetWidth, a.targetHeight, 2, true);
            a.setBitmapInternal(b, true);
            a.setSize(b.getWidth(), b.getHeight());
        }

        // events
        sceneView.getButtonDownload().listener = new ShareClickListener(this, 0);
        sceneView.getButtonClipboard().listener = new ShareClickListener(this, 1);
        sceneView.getButtonShare().listener = new ShareClickListener(this, 2);
        sceneView.getButtonClose().listener = new ShareClickListener(this, 3);
    }

    @Override
    public final void onPauseScreen() {
        {
            // Scheduled before super.onPauseScreen with a delay argument of 100, whereas resume
            // schedules AdLoadTask after super with 0.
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

/*
 * Shows a result overlay. onCreateScreen builds a ResultScreen with labels, a thumbnail and
 * buttons, initialises it, sets it as the screen view and then loads a bitmap for the thumbnail.
 * If that bitmap can't be loaded, the screen closes at once with result code 10; otherwise the
 * close and exit buttons get ClickHandler listeners that finish this screen. onDestroyScreen stops
 * the fireworks animator if one was created.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import animation.Animation;
import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.ImageSprite;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import app.io.ProductStorage;
import app.particles.RingParticleGroup;
import app.screen2.OverlayScreen;

import java.util.ArrayList;

public class LevelScreen extends OverlayScreen {

    /**
     * Set in onCreateScreen and returned by getView(); onDestroyScreen reads its particle group.
     */
    public ResultScreen view3;

    @Override
    public final View getView() {
        return view3;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);
        // The element count comes from the launching intent and is inserted as a format argument
        // into the hint text.
        String count = intent.getStringExtra("extra_str_count_elements");
        ResultScreen resultView = new ResultScreen(hub, 1, 0);
        ShapeView background = resultView.background = new ShapeView(Color.rgb(13, 17, 35));
        resultView.thumbsPuzzle = new BitmapView();
        // All label texts are upper-cased; the button overlay texts are not.
        resultView.labelTitle = new TextLabel(resultView.getActivityCreate().getString(2131689897).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.BOLD), Color.WHITE, Paint.Align.CENTER);

        resultView.labelSubtitle = new TextLabel(resultView.getActivityCreate().getString(2131689899).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        String hint = resultView.getActivityCreate().getString(2131689894, count);
        resultView.labelHint = new TextLabel(hint.toUpperCase(), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        resultView.labelAccount = new TextLabel(resultView.getActivityCreate().getString(2131689500).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.BOLD), Color.WHITE, Paint.Align.CENTER);

        BitmapToggle buttonAccount = new BitmapToggle();
        resultView.buttonAccount = buttonAccount;
        buttonAccount.overlay = new TextLabel(hub.getString(2131689499), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonLeaderboards = new BitmapToggle();
        resultView.buttonLeaderboards = buttonLeaderboards;
        buttonLeaderboards.overlay = new TextLabel(hub.getString(2131689791), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonAchievements = new BitmapToggle();
        resultView.buttonAchievements = buttonAchievements;
        buttonAchievements.overlay = new TextLabel(hub.getString(2131689501), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        BitmapToggle buttonShare = new BitmapToggle();
        resultView.buttonShare = buttonShare;
        buttonShare.overlay = new TextLabel(hub.getString(2131689923), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        BitmapToggle buttonRegame = new BitmapToggle();
        resultView.buttonRegame = buttonRegame;
        buttonRegame.overlay = new TextLabel(hub.getString(2131689904), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonClose = new BitmapToggle();
        resultView.buttonClose = buttonClose;
        buttonClose.overlay = new TextLabel(hub.getString(2131689603), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);
        BitmapToggle buttonExit = new BitmapToggle();
        resultView.buttonExit = buttonExit;
        buttonExit.overlay = new TextLabel(hub.getString(2131689703), Typeface.create("sans-serif-condensed", Typeface.NORMAL), Color.WHITE, Paint.Align.CENTER);

        // The fireworks group starts with an empty bitmap list.
        resultView.particlesFireworks = new RingParticleGroup(new ArrayList<Bitmap>());

        ImageSprite managerImage = resultView.managerImage = new ImageSprite(hub, 2);

        // Only the background, the image sprite and the buttons go through addComponent, in this
        // order; the labels, the thumbnail and the particle group are only stored in fields of the
        // view.
        resultView.addComponent(background);
        resultView.addComponent(managerImage);
        resultView.addComponent(buttonAccount);
        resultView.addComponent(buttonLeaderboards);
        resultView.addComponent(buttonAchievements);
        resultView.addComponent(buttonShare);
        resultView.addComponent(buttonRegame);
        resultView.addComponent(buttonExit);
        resultView.addComponent(buttonClose);
        view3 = resultView;

        // init runs after every field of the view has been assigned.
        resultView.init();

        setScreenView(view3);

        Bitmap image = ProductStorage.loadBitmap(hub, hub.getString(2131689893));
        // On a failed load the method returns before the buttons are wired, so close and exit get
        // no listeners. Result code 10 is one of the codes EditorScreen.onResult accepts.
        if (image == null) {
            resultCode = 10;
            finish();
            return;
        }
        view3.getThumbsPuzzle().setBitmap(image);
        // The source size is the bitmap's own pixel size.
        view3.getThumbsPuzzle().setSourceSize(image.getWidth(), image.getHeight());

        // Close finishes with the result code unchanged; exit sets it to 10 first.
        view3.getButtonClose().toggleListener = new ClickHandler(this, 0);
        view3.getButtonExit().toggleListener = new ClickHandler(this, 1);
    }

    @Override
    public void onDestroyScreen() {
        // The animator may be null, so it is only stopped when present.
        Animation animator = view3.getParticlesFireworks().animator;
        if (animator != null) {
            animator.stop();
        }

        super.onDestroyScreen();
    }
}

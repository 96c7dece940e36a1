/*
 * Builds an options dialog scene with an uppercased bold title from R.string.options, a close
 * button, melody and sound buttons that each carry an on and an off image, and an ads button, all
 * placed from ScenaParametr.P values and attached in the constructor. The initial state of the
 * melody and sound buttons comes from the Audio singleton, which is only read here. The four
 * buttons are returned by getters for other code to act on. The Context and single-Activity
 * constructors forward alphaDelta 0 and alphaLimit 150.
 */
package org.alrebex.puzzle.screen.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.media.Audio;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewDialogOptions extends ScenaDialog {

    private BmpButton buttonMelody;
    private BmpButton buttonSound;
    private BmpButton buttonAds;
    private BmpButton buttonClose;

    public BmpButton getButtonMelody() {
        return buttonMelody;
    }

    public BmpButton getButtonSound() {
        return buttonSound;
    }

    public BmpButton getButtonAds() {
        return buttonAds;
    }

    public BmpButton getButtonClose() {
        return buttonClose;
    }

    private Label label;

    private Back back;
    private Bitmap bitmap;
    private Bitmap bitmapOff;

    /**
     * Casts the Context to Activity, so a non-Activity context throws ClassCastException before
     * the superclass is built.
     */
    public ViewDialogOptions(Context context){
        this((Activity) context, 0, 150);
    }

    public ViewDialogOptions(Activity activity){
        this(activity, 0,150);
    }

    public ViewDialogOptions(Activity activity, int alphaDelta, int alphaLimit) {
        super(activity, alphaDelta, alphaLimit);

        back = new Back(Color.rgb(13, 17, 35));

        back.setParam(ScenaParametr.P.WT * 0.5f
                , ScenaParametr.P.HT * 0.5f
                ,ScenaParametr.P.SD * 960.0f
                ,ScenaParametr.P.SD * 320.0f);

        back.setBorder(4.0f, Color.rgb(0, 228, 255));

        label = new Label(getActivityCreate().getString(R.string.options).toUpperCase()
                , Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.LEFT);

        // The left-aligned title starts SD * 420 left of the midpoint, on the close button's row
        // at the HT midpoint minus SD * 100.
        label.setParam(ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SD * 420.0f
                , ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 100.0f
                ,ScenaParametr.P.SD * 100.0f
                ,ScenaParametr.P.SD * 40.0f);

        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_close));

        buttonClose = new BmpButton(bitmap,null);

        buttonClose.setParam(ScenaParametr.P.WT * 0.5f + ScenaParametr.P.SD * 400.0f
                , ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 100.0f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        // The shared bitmap and bitmapOff fields are reassigned for each button, so after
        // construction they refer to the ads image and the sound-off image.
        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_musicon));
        bitmapOff = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_musicoff));

        // The third argument is the inverse of Audio's state: a true getStateMelody passes false.
        // The state is read once, when the dialog is built.
        buttonMelody = new BmpButton(bitmap,bitmapOff, !Audio.getInstance().getStateMelody(), null);

        buttonMelody.setParam(ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SD * 160.0f
                , ScenaParametr.P.HT * 0.5f + ScenaParametr.P.SD * 30.0f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_soundon));
        bitmapOff = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_soundoff));

        // Same inversion as the melody button, using getStateSound.
        buttonSound = new BmpButton(bitmap, bitmapOff, !Audio.getInstance().getStateSound(),null);

        // Melody, sound and ads share the row at the HT midpoint plus SD * 30, at x offsets -160,
        // 0 and +160 SD units; with SD 1.5 their x positions are 240 units apart.
        buttonSound.setParam(ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SD * 0.0f
                , ScenaParametr.P.HT * 0.5f + ScenaParametr.P.SD * 30.0f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_ads));

        buttonAds = new BmpButton(bitmap,null);

        buttonAds.setParam(ScenaParametr.P.WT * 0.5f + ScenaParametr.P.SD * 160.0f
                , ScenaParametr.P.HT * 0.5f + ScenaParametr.P.SD * 30.0f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        // Every widget must be built before it is attached; all six go to AttachCommun in this
        // order.
        AttachCommun(back);
        AttachCommun(label);
        AttachCommun(buttonClose);
        AttachCommun(buttonMelody);
        AttachCommun(buttonSound);
        AttachCommun(buttonAds);

    }

}

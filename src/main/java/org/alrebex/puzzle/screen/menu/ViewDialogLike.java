/*
 * Builds a dialog scene that shows the uppercased R.string.like text with a close button and a
 * No/Yes pair of buttons, all sized and placed from ScenaParametr.P values inside the constructor.
 * The three buttons are exposed through getters so other code can act on them; the class holds no
 * other logic. The Context and single-Activity constructors forward to the full one with
 * alphaDelta 0 and alphaLimit 150.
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
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;

public class ViewDialogLike extends ScenaDialog {

    private BmpButton buttonYes;
    private BmpButton buttonNo;
    private BmpButton buttonClose;

    public BmpButton getButtonYes() {
        return buttonYes;
    }

    public BmpButton getButtonNo() {
        return buttonNo;
    }

    public BmpButton getButtonClose() {
        return buttonClose;
    }

    private Label label;
    private Label labelText;

    private Back back;
    private Bitmap bitmap;
    private Bitmap bitmapOff;

    /**
     * Casts the Context to Activity, so a non-Activity context throws ClassCastException before
     * the superclass is built.
     */
    public ViewDialogLike(Context context){
        this((Activity) context, 0, 150);
    }

    public ViewDialogLike(Activity activity){
        this(activity, 0,150);
    }

    public ViewDialogLike(Activity activity, int alphaDelta, int alphaLimit) {
        super(activity, alphaDelta, alphaLimit);

        back = new Back(Color.rgb(13, 17, 35));

        // The frame is SD * 960 by SD * 320, the same figures and colors the options dialog uses.
        back.setParam(ScenaParametr.P.WT * 0.5f
                , ScenaParametr.P.HT * 0.5f
                ,ScenaParametr.P.SD * 960.0f
                ,ScenaParametr.P.SD * 320.0f);

        back.setBorder(4.0f, Color.rgb(0, 228, 255));

        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_close));

        buttonClose = new BmpButton(bitmap,null);

        // Offset +400 and -100 SD units from the WT/HT midpoint, matching the options dialog's
        // close button.
        buttonClose.setParam(ScenaParametr.P.WT * 0.5f + ScenaParametr.P.SD * 400.0f
                , ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 100.0f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        labelText = new Label(getActivityCreate().getString(R.string.like).toUpperCase()
                , Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"), Color.WHITE, Paint.Align.CENTER);

        labelText.setParam(ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SD * 0.0f
                , ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 0.0f
                ,ScenaParametr.P.SD * 960.0f
                ,ScenaParametr.P.SD * 30.0f);

        // Blank bitmap sized by integer division: WT 1000 and HT 1080 give 200 x 108, and WT below
        // 5 or HT below 10 gives zero, which makes Bitmap.createBitmap throw
        // IllegalArgumentException. The field is overwritten again for No, so afterwards it refers
        // to the No bitmap.
        bitmap = Bitmap.createBitmap(ScenaParametr.P.WT/5
                , ScenaParametr.P.HT/10
                , Bitmap.Config.ARGB_8888);

        buttonYes = new BmpButton(bitmap,null);

        // Yes at WT * 0.7 and No at WT * 0.3 mirror each other 0.2 WT either side of the midpoint,
        // on the same HT * 0.6 row.
        buttonYes.setParam(ScenaParametr.P.WT * 0.7f
                , ScenaParametr.P.HT * 0.6f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        // The label's numbers derive from the blank bitmap: for 200 x 108 they are 100, 54 and
        // 32.4.
        buttonYes.addLabel(new Label(getActivityCreate().getString(R.string.yes_comment).toUpperCase()
                , Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.rgb(110, 110, 110), Paint.Align.CENTER
                , bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f, bitmap.getHeight() * 0.3f, 1.0f));

        bitmap = Bitmap.createBitmap(ScenaParametr.P.WT/5
                , ScenaParametr.P.HT/10
                , Bitmap.Config.ARGB_8888);

        buttonNo = new BmpButton(bitmap,null);

        buttonNo.setParam(ScenaParametr.P.WT * 0.3f
                , ScenaParametr.P.HT * 0.6f
                ,bitmap.getWidth()
                ,bitmap.getHeight());

        buttonNo.addLabel(new Label(getActivityCreate().getString(R.string.no_comment).toUpperCase()
                , Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahoma.ttf"), Color.rgb(110, 110, 110), Paint.Align.CENTER
                , bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f, bitmap.getHeight() * 0.3f, 1.0f));

        // Every widget must be built before it is handed to AttachCommun; all five go in this
        // order.
        AttachCommun(back);
        AttachCommun(buttonClose);
        AttachCommun(labelText);
        AttachCommun(buttonYes);
        AttachCommun(buttonNo);

    }

}

/*
 * Builds the offline notice scene with the same panel, title, close button and two text lines as
 * the error dialog, but with the internet, offline_1 and offline_2 strings. Each piece is placed
 * around the screen centre (WT*0.5, HT*0.5) with design offsets scaled by ScenaParametr.P.SD, then
 * attached to the ScenaDialog. getButtonClose exposes the button so the activity can set its click
 * action.
 */
package org.alrebex.puzzle.screen;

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

public class ViewDialogOffline extends ScenaDialog {
    private Bitmap bmpSpare;
    private Back back;
    private Label label;
    private Bitmap bmpClose;
    private BmpButton buttonClose;
	private Label labelText1;
	private Label labelText2;

    public BmpButton getButtonClose(){
        return buttonClose;
    }

    public ViewDialogOffline(Context context) {
        // Casts the context, so only an Activity works here; the defaults handed to ScenaDialog
        // are alphaDelta 0 and alphaLimit 150.
        this((Activity) context, 0, 150);
    }

    public ViewDialogOffline(Activity activity) {
        this(activity, 0, 150);
    }

    public ViewDialogOffline(Activity activity,int alphaDelta,int alphaLimit) {
        super(activity,alphaDelta,alphaLimit);

        back = new Back(Color.rgb(13,17,35));
        back.setParam(ScenaParametr.P.WT*0.5f,ScenaParametr.P.HT*0.5f,ScenaParametr.P.SD*960f,ScenaParametr.P.SD*320f);
        back.setBorder(4, Color.rgb(0,228,255));

        label = new Label(getActivityCreate().getString(R.string.internet).toUpperCase(),
                Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"),
                Color.WHITE, Paint.Align.LEFT);
        // The title starts 420 design units left of centre and 100 above it; with SD=1.5 that is
        // 630 and 150 pixels.
        label.setParam(ScenaParametr.P.WT*0.5f-ScenaParametr.P.SD*420,
                ScenaParametr.P.HT*0.5f-ScenaParametr.P.SD*100,
                ScenaParametr.P.SD*100,
                ScenaParametr.P.SD*40);

        bmpClose = ScenaParametr.decodeResource(R.drawable.up_button_close);
        bmpClose = ScenaParametr.getScaled(bmpClose);
        buttonClose = new BmpButton(bmpClose,null);
        // The close button is 400 units right of centre, on the title's row, and keeps the scaled
        // bitmap's own size.
        buttonClose.setParam(ScenaParametr.P.WT*0.5f+ScenaParametr.P.SD*400,
                ScenaParametr.P.HT*0.5f-ScenaParametr.P.SD*100,
                bmpClose.getWidth(),bmpClose.getHeight());

		labelText1 = new Label(getActivityCreate().getString(R.string.offline_1).toUpperCase(),
                Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"),
                Color.WHITE, Paint.Align.CENTER);
		labelText1.setParam(ScenaParametr.P.WT*0.5f-ScenaParametr.P.SD*0,
                ScenaParametr.P.HT*0.5f-ScenaParametr.P.SD*0,
                ScenaParametr.P.SD*960,
                ScenaParametr.P.SD*30);

                // The second line sits 40 units below the first, which is 30 units high.
                labelText2 = new Label(getActivityCreate().getString(R.string.offline_2).toUpperCase(),
                Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma.ttf"),
                Color.WHITE, Paint.Align.CENTER);
                labelText2.setParam(ScenaParametr.P.WT*0.5f-ScenaParametr.P.SD*0,
                ScenaParametr.P.HT*0.5f+ScenaParametr.P.SD*40,
                ScenaParametr.P.SD*960,
                ScenaParametr.P.SD*30);

        AttachCommun(back);
        AttachCommun(label);
        AttachCommun(buttonClose);
		AttachCommun(labelText1);
		AttachCommun(labelText2);
    }
}

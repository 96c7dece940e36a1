/*
 * Builds the fixed layout of the local image selection screen and hands its interactive parts out
 * through getters, so other code can fill them and attach behaviour. The constructor places every
 * component from the screen size (WT, HT) and the scale unit SD. It reuses one scratch bitmap for
 * each decoded image in turn, then registers all ten components with attachCommun. Several
 * placements depend on earlier ones, so the order of steps in the constructor matters.
 */
package org.alrebex.puzzle.screen.select.local;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.components.BackLoad;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.Scena;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.local.DeviceImage;

public class ViewSelectLocal extends Scena {
    /**
     * Scratch bitmap reused through the constructor. Its first value is the background, so
     * backImage and its setParam call must read it before the next decode overwrites it.
     */
    private Bitmap bitmap = ScenaParametr.decodeResource(R.drawable.up_fon_pink);


    private BackImage backImage = new BackImage(bitmap);


    //region  Components =========================================================================================
    private Label labelCategory;
    private BackImage blikBack;
    private BackImage blikLeft;
    private BackLoad backLoad;
    private BmpButton buttonTag;
    private BmpButton buttonBack;


    private ManagerObject<String> managerTag;
    private ManagerObject<DeviceImage> managerImage;
    private ManagerObject<Integer> managerPage;


    public BackImage getBlikLeft() {
        return blikLeft;
    }
    public BackLoad getBackLoad() {
        return backLoad;
    }
    public BmpButton getButtonTag() {
        return buttonTag;
    }
    public BmpButton getButtonBack() {
        return buttonBack;
    }


    public ManagerObject<String> getManagerTag() {
        return managerTag;
    }
    public ManagerObject<Integer> getManagerPage() {
        return managerPage;
    }
    public ManagerObject<DeviceImage> getManagerImage() {
        return managerImage;
    }
    //endregion ==================================================================================================


    public ViewSelectLocal(Activity activity) {
        super(activity);


        // The background is placed at the screen centre at its own size, then stretched to WT ×
        // HT. It fills the whole screen whatever its aspect ratio; for example, a 1000×800 image
        // on a 1920×1080 screen is stretched unevenly to 1920×1080.
        backImage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
                bitmap.getWidth(), bitmap.getHeight());
        backImage.createScaleBitmap(ScenaParametr.P.WT, ScenaParametr.P.HT, BackImage.ScaleType.Stretch);

        labelCategory = new Label(getActivityCreate().getString(R.string.category).toUpperCase(),
                Typeface.createFromAsset(getActivityCreate().getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.LEFT,
                                 ScenaParametr.P.WT * 0.1f, ScenaParametr.P.HT * 0.15f, ScenaParametr.P.HT * 0.05f, 1);


        // Scaled first, then mirrored on X, so this highlight is a left-right flipped copy of the
        // one used for blikLeft. Its x of 0.3 × its own width keeps it against the left edge of
        // the screen.
        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
        bitmap = ScenaParametr.createBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), ScenaParametr.ModifyType.MirrorX);
        blikBack = new BackImage(bitmap);
        blikBack.setParam(bitmap.getWidth() * 0.3f, ScenaParametr.P.HT * 0.4f,
                bitmap.getWidth(), bitmap.getHeight());


        // An x of half the button's width lines its left edge up with the screen's left edge,
        // taking positions as centres, as the background's placement at (WT/2, HT/2) shows.
        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_back));
        buttonBack = new BmpButton(bitmap, null);
        buttonBack.setParam(bitmap.getWidth() * 0.5f, ScenaParametr.P.HT * 0.45f,
                bitmap.getWidth(), bitmap.getHeight());

        // The preview skips getScaled. setScaleFitProportions fits it, keeping proportions, into a
        // box 40% of the screen wide and high, and createScaleBitmap must follow to build that
        // scaled copy before the border is set.
        bitmap = ScenaParametr.decodeResource(R.drawable.pixabay);
        backLoad = new BackLoad(bitmap);
        backLoad.setParam(ScenaParametr.P.WT * 0.75f, ScenaParametr.P.HT * 0.4f,
                bitmap.getWidth(), bitmap.getHeight());
        backLoad.setScaleFitProportions(ScenaParametr.P.WT * 0.4f, ScenaParametr.P.HT * 0.4f);
        backLoad.createScaleBitmap();
        backLoad.setBorder(ScenaParametr.P.SD * 10, Color.WHITE);

        // Positioned from backLoad's scaled offsets, so this must stay after the preview is fitted
        // and scaled. x sits left of the preview's horizontal offset by 0.3 of the highlight's
        // width; y is centred on the preview's vertical offset.
        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_blik_pink));
        blikLeft = new BackImage(bitmap);
        blikLeft.setParam(backLoad.getX() - backLoad.getOffsetHScale() - bitmap.getWidth() * 0.3f,
                          backLoad.getY() + backLoad.getOffsetVScale() - bitmap.getHeight() * 0.5f,
                          bitmap.getWidth(), bitmap.getHeight());


        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_tag));
        buttonTag = new BmpButton(bitmap, null);
        buttonTag.setParam(ScenaParametr.P.WT * 0.75f, ScenaParametr.P.HT * 0.55f,
                bitmap.getWidth(), bitmap.getHeight());


        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
        managerTag = new ManagerObject<>(Orientation.Vertical);
        // The tag area is 3 button widths by 4 button heights plus SD·30 each way, matching
        // setCountObject(3, 4). For example, with 100×40 buttons and SD = 1 it is 330×190. The
        // bitmap is decoded here only to size the area.
        managerTag.setParam(ScenaParametr.P.WT * 0.25f, ScenaParametr.P.HT * 0.4f,
                bitmap.getWidth() * 3 + ScenaParametr.P.SD * 30,
                bitmap.getHeight() * 4 + ScenaParametr.P.SD * 30);
        managerTag.setCountObject(3, 4);

        managerImage = new ManagerObject<>(Orientation.Horizontal);
        // Full-width strip a quarter of the screen high, centred at 0.875·HT, so it covers the
        // bottom quarter from 0.75·HT to HT.
        managerImage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.875f,
                ScenaParametr.P.WT,
                ScenaParametr.P.HT * 0.25f);
        managerImage.setCountObject(5, 1);

        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_pageoff));
        managerPage = new ManagerObject<>(Orientation.Horizontal);
        // Eighteen page buttons side by side. y = 0.75·HT minus half a button height puts the
        // row's bottom edge at 0.75·HT, exactly where the image strip starts.
        managerPage.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.75f - bitmap.getHeight() * 0.5f,
                bitmap.getWidth() * 18,
                bitmap.getHeight());
        managerPage.setCountObject(18, 1);




        // Every component is registered here. Anything created above but not attached would not be
        // part of the scene.
        attachCommun(backImage);
        attachCommun(labelCategory);
        attachCommun(blikBack);
        attachCommun(buttonBack);
        attachCommun(managerTag);
        attachCommun(blikLeft);
        attachCommun(backLoad);
        attachCommun(buttonTag);
        attachCommun(managerImage);
        attachCommun(managerPage);
    }
}

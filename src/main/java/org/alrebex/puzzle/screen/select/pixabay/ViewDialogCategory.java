/*
 * Lays out the dialog used by ActivityDialogCategory: a dark bordered panel centred on screen, a
 * title label at its top left, a close button at its top right, and two grids. The grids are a 6×6
 * category grid in the upper part and a 6×2 colour grid below it. Every position is an offset from
 * the screen centre in SD units, so the layout keeps its proportions across screens. The getters
 * expose only the close button and the two managers, which the activity fills and wires after
 * construction.
 */
package org.alrebex.puzzle.screen.select.pixabay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.alrebex.base.components.Back;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.components.Label;
import org.alrebex.base.components.ManagerObject;
import org.alrebex.base.components.Orientation;
import org.alrebex.base.scena.ScenaDialog;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.puzzle.R;
import org.alrebex.puzzle.store.net.PixabayColor;

public class ViewDialogCategory extends ScenaDialog {


    //region  Instance variable (Не войдет в state) ===============================================================
    private Bitmap bitmap;
    //endregion ==================================================================================================


    //region  Components =========================================================================================
    private Back back;
    private BmpButton buttonClose;
    private Label label;


    private ManagerObject<String> managerCategory;
    private ManagerObject<PixabayColor> managerColor;


    public BmpButton getButtonClose() {
        return buttonClose;
    }


    public ManagerObject<String> getManagerCategory() {
        return managerCategory;
    }
    public ManagerObject<PixabayColor> getManagerColor() {
        return managerColor;
    }
    //endregion ==================================================================================================


    public ViewDialogCategory(Context context) {
        // The cast throws ClassCastException if the context is not an Activity.
        this((Activity)context, 0, 150);
    }
    public ViewDialogCategory(Activity activity) {
        // Starts transparent (alpha 0) and darkens the screen behind it to alpha 150.
        this(activity, 0, 150);
    }
    public ViewDialogCategory(Activity activity, int alphaDelta, int alphaLimit) {
        // alphaDelta and alphaLimit are passed unchanged to ScenaDialog.
        super(activity, alphaDelta, alphaLimit);


        back = new Back(Color.rgb(13,17,35));
        // The panel is 1380 × 800 SD units around the screen centre, so its edges lie 690 SD to
        // the left and right and 400 SD above and below.
        back.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
                   ScenaParametr.P.SD * 1380, ScenaParametr.P.SD * 800);
        back.setBorder(4, Color.rgb(0,228,255));


        label = new Label(getActivityCreate().getString(R.string.category_all).toUpperCase(), Typeface.createFromAsset(activity.getAssets(), "fonts/tahomabd.ttf"), Color.WHITE, Paint.Align.LEFT);
        // The title sits 640 SD left and 340 SD up from the centre, which places it 50 SD inside
        // the panel's left edge and 60 SD below its top.
        label.setParam(ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SD * 640, ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 340,
                ScenaParametr.P.SD * 100, ScenaParametr.P.SD * 40);


        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_close));
        buttonClose = new BmpButton(bitmap, null);
        // The close button sits on the same line as the title, 620 SD right of centre, 70 SD
        // inside the panel's right edge.
        buttonClose.setParam(ScenaParametr.P.WT * 0.5f + ScenaParametr.P.SD * 620, ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 340, bitmap.getWidth(), bitmap.getHeight());


        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
        managerCategory  = new ManagerObject<>(Orientation.Vertical);
        // Six button widths and heights plus SD·90, giving 15 SD per cell to match
        // setCountObject(6, 6). For example, with 200×60 buttons and SD = 1 the grid is 1290×450,
        // which fits inside the 1380-wide panel.
        managerCategory .setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f - ScenaParametr.P.SD * 80,
                bitmap.getWidth() * 6 + ScenaParametr.P.SD * 90,
                bitmap.getHeight() * 6 + ScenaParametr.P.SD * 90);
        managerCategory .setCountObject(6, 6);


        bitmap = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_button_category_off));
        managerColor = new ManagerObject<>(Orientation.Vertical);
        // Same cell sizing as the category grid but two rows high: 6 widths by 2 heights plus
        // SD·30. It is centred 280 SD below the middle of the screen, under the category grid.
        managerColor.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f + ScenaParametr.P.SD * 280,
                bitmap.getWidth() * 6 + ScenaParametr.P.SD * 90,
                bitmap.getHeight() * 2 + ScenaParametr.P.SD * 30);
        managerColor.setCountObject(6, 2);


        // All five components are registered here; the colour grid is attached before the category
        // grid.
        AttachCommun(back);
        AttachCommun(label);
        AttachCommun(buttonClose);
        AttachCommun(managerColor);
        AttachCommun(managerCategory);
    }
}

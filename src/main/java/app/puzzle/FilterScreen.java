/*
 * Positions the widgets of a filter panel: an outlined, rounded backdrop below a toolbar band,
 * with a close button and title along its top, a six-column grid with as many whole rows as fit,
 * and a two-row, six-column grid at its bottom. The widget fields are public and assigned outside
 * this class, so all must be non-null before layout runs. Every size is recomputed from
 * ScreenMetrics and the two bitmaps on each call.
 */
package app.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.ImageSprite;
import app.drawing.NodeGroup;
import app.drawing.ShapeView;
import app.drawing.TextLabel;
import display.ScreenMetrics;
import render.PanelScreen;
import org.alrebex.puzzles.R;

public final class FilterScreen extends PanelScreen {

    public BitmapToggle buttonClose;
    public ImageSprite managerCategory, managerColor;
    public ShapeView outline;
    public NodeGroup backdrop;
    public TextLabel titleLabel;

    public FilterScreen(final Activity activity, int portrait, int landscape) {
        super(activity, portrait, landscape);
    }

    @Override
    public final void layout() {
        final Activity activity = getActivityCreate();
        float top = ScreenMetrics.toolbarBase * 50;
        float panelSpace = ScreenMetrics.height - top;
        float panelHeight = panelSpace - 20 * ScreenMetrics.scale;

        // Centred in the space below top and 20*scale shorter than it, which leaves a 10*scale gap
        // above and below the backdrop.
        backdrop.setBounds(ScreenMetrics.width * 0.5f, panelSpace * 0.5f + top, ScreenMetrics.scale * 1380, panelHeight);
        outline.setBounds(0, 0, backdrop.width, backdrop.height);
        outline.setCornerRadius(20 * ScreenMetrics.scale);
        outline.setStroke(6 * ScreenMetrics.scale, Color.rgb(0, 228, 255), null);

        Bitmap bitBtnClose = D_2.u(
                D_2.o(activity, R.drawable.up),
                1, 1,
                false);

        float butCloH = bitBtnClose.getHeight();
        buttonClose.setBitmap(bitBtnClose);
        // The backdrop's half-width is 690*scale, so a centre at 640*scale puts the button
        // 50*scale from its right edge.
        float butCloXC = ScreenMetrics.scale * 640;
        // coordinates inside the backdrop are relative to its center
        float panelTop = -panelHeight * 0.5f;
        // Half the button height below panelTop puts the button's top edge on the backdrop's top
        // edge.
        float butCloYC = butCloH * 0.5f + panelTop;
        buttonClose.setBounds(butCloXC, butCloYC, bitBtnClose.getWidth(), bitBtnClose.getHeight());

        // Shares the close button's vertical centre, 70*scale in from the backdrop's left edge.
        titleLabel.setBounds(-620 * ScreenMetrics.scale, butCloYC, 100 * ScreenMetrics.scale, 40 * ScreenMetrics.scale);

        Bitmap bitManager = D_2.u(
                D_2.o(activity, R.drawable.border),
                1, 1,
                false);

        // height of one grid row: item plus spacing
        float manCH = 15 * ScreenMetrics.scale + bitManager.getHeight();
        float manTH = 2.0f * manCH;
        float colorBlock = 20 * ScreenMetrics.scale + manTH;
        // Counts the whole rows left after the close-button row, the colour block and a 10*scale
        // gap. For example, with scale 1, panelHeight 600, butCloH 60 and an item 80 high: manCH
        // is 95 and colorBlock is 210. Then (600-60-210-10)/95 = 3.37, which truncates to 3 rows.
        int manROW = (int) ((panelHeight - butCloH - colorBlock - 10 * ScreenMetrics.scale) / manCH);
        float manHeight = manCH * manROW;
        float manWidth = 90 * ScreenMetrics.scale + bitManager.getWidth() * 6;
        managerCategory.setBounds(0, manHeight * 0.5f + (panelTop + butCloH), manWidth, manHeight);
        managerCategory.setGrid(6, manROW);
        managerCategory.refresh();

        manWidth = 90 * ScreenMetrics.scale + bitManager.getWidth() * 6;
        // Centred colorBlock/2 above the panel's bottom edge, so the manTH-high grid sits inside
        // the bottom colour block with 10*scale to spare on each side.
        managerColor.setBounds(0, panelHeight * 0.5f - colorBlock * 0.5f, manWidth, manTH);
        managerColor.setGrid(6, 2);
        managerColor.refresh();
    }

    public BitmapToggle getButtonClose() {
        return buttonClose;
    }

    public ImageSprite getManagerCategory() {
        return managerCategory;
    }

    public ImageSprite getManagerColor() {
        return managerColor;
    }
}

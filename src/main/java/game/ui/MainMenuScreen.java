/*
 * Builds the main menu as a fixed set of bitmap views and toggles, all positioned in the
 * constructor from fractions of the ScreenMetrics width and height plus offsets multiplied by
 * ScreenMetrics.scale. Most images are loaded from resource ids through D_2.o and D_2.u. The text
 * strips are blank ARGB_8888 bitmaps with upper-cased strings drawn onto them. Several actions are
 * split into an icon toggle and a separate label toggle, so each half is its own touch target.
 * This class assigns no listener; the toggles are only exposed as fields and getters, and every
 * component is added in one block at the end.
 */
package game.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import com.google.android.gms.internal.play_billing.D_2;

import display.ScreenMetrics;
import app.drawing.BitmapToggle;
import app.drawing.BitmapView;
import app.drawing.TextLabel;
import app.screens.BackgroundScreen;
import dimens.DimenConstants;
import imaging.BitmapUtils;

public final class MainMenuScreen extends BackgroundScreen
{
    public final BitmapToggle buttonFB;
    public final BitmapToggle buttonVK;
    public final BitmapToggle buttonOK;
    public final BitmapToggle buttonInst;
    public final BitmapToggle buttonPG;
    /**
     * Cont/Cont2, PuzzleNew/PuzzleNew2 and Local/Local2 are pairs: an icon toggle and a separate
     * toggle for the text beneath it, placed in the same column, so a tap on either half reaches
     * its own toggle.
     */
    public final BitmapToggle buttonCont;
    public final BitmapToggle buttonCont2;
    public final BitmapToggle buttonPuzzleNew;
    public final BitmapToggle buttonPuzzleNew2;
    public final BitmapToggle buttonLocal;
    public final BitmapToggle buttonLocal2;
    public final BitmapToggle buttonPick;
    /**
     * Exit, GameRate, GameOur and Options share the bottom row, and GameRate and GameOur are
     * text-only strips.
     */
    public final BitmapToggle buttonExit;
    public final BitmapToggle buttonGameRate;
    public final BitmapToggle buttonGameOur;
    public final BitmapToggle buttonOptions;

    public BitmapToggle getButtonFB()
    {
        return buttonFB;
    }

    public BitmapToggle getButtonInst()
    {
        return buttonInst;
    }

    public BitmapToggle getButtonPG()
    {
        return buttonPG;
    }

    public BitmapToggle getButtonCont()
    {
        return buttonCont;
    }

    public BitmapToggle getButtonCont2()
    {
        return buttonCont2;
    }

    public BitmapToggle getButtonPuzzleNew()
    {
        return buttonPuzzleNew;
    }

    public BitmapToggle getButtonPuzzleNew2()
    {
        return buttonPuzzleNew2;
    }

    public BitmapToggle getButtonLocal()
    {
        return buttonLocal;
    }

    public BitmapToggle getButtonLocal2()
    {
        return buttonLocal2;
    }

    public BitmapToggle getButtonPick()
    {
        return buttonPick;
    }

    public BitmapToggle getButtonExit()
    {
        return buttonExit;
    }

    public BitmapToggle getButtonOptions()
    {
        return buttonOptions;
    }

    public BitmapToggle getButtonVK()
    {
        return buttonVK;
    }

    public BitmapToggle getButtonOK()
    {
        return buttonOK;
    }

    public BitmapToggle getButtonGameRate()
    {
        return buttonGameRate;
    }

    public BitmapToggle getButtonGameOur()
    {
        return buttonGameOur;
    }

    public MainMenuScreen(final Activity activity)
    {
        super(activity);

        // Background card placed at 15% of the width and 20% of the height and rotated by -10. It
        // is a plain BitmapView, not a toggle, yet it still gets the translucent highlight.
        Bitmap back = D_2.o(activity, 2131165516);
        back = D_2.u(back, 1, 1, false);

        BitmapView backView = new BitmapView(back);
        backView.setBounds(ScreenMetrics.width * 0.15f, ScreenMetrics.height * 0.2f,
                back.getWidth(), back.getHeight());
        backView.setRotation(-10f);
        final float margin = DimenConstants.margin;
        backView.setHighlightColor(0x7f000000);

        Bitmap iconFB = D_2.o(activity, 2131165508);
        iconFB = D_2.u(iconFB, 1, 1, false);
        buttonFB = new BitmapToggle(iconFB, null);
        // The social row shares y = 17% of the height and steps left from 95% of the width by 100
        // scaled units per icon. With width 1920 and scale 1, the x values are 1424, 1524, 1624,
        // 1724 and 1824 for FB, VK, OK, Inst and PG.
        buttonFB.setBounds(ScreenMetrics.width * 0.95f - ScreenMetrics.scale * 400f,
                ScreenMetrics.height * 0.17f,
                iconFB.getWidth(), iconFB.getHeight());
        // 0x7f000000 is half-transparent black in ARGB. Every image toggle here uses it, while the
        // two bottom text strips use a white one.
        buttonFB.setHighlightColor(0x7f000000);

        Bitmap iconVK = D_2.o(activity, 2131165511);
        iconVK = D_2.u(iconVK, 1, 1, false);
        buttonVK = new BitmapToggle(iconVK, null);
        buttonVK.setBounds(ScreenMetrics.width * 0.95f - ScreenMetrics.scale * 300f,
                ScreenMetrics.height * 0.17f,
                iconVK.getWidth(), iconVK.getHeight());
        buttonVK.setHighlightColor(0x7f000000);

        Bitmap iconOK = D_2.o(activity, 2131165510);
        iconOK = D_2.u(iconOK, 1, 1, false);
        buttonOK = new BitmapToggle(iconOK, null);
        buttonOK.setBounds(ScreenMetrics.width * 0.95f - ScreenMetrics.scale * 200f,
                ScreenMetrics.height * 0.17f,
                iconOK.getWidth(), iconOK.getHeight());
        buttonOK.setHighlightColor(0x7f000000);

        Bitmap iconInst = D_2.o(activity, 2131165509);
        iconInst = D_2.u(iconInst, 1, 1, false);
        buttonInst = new BitmapToggle(iconInst, null);
        buttonInst.setBounds(ScreenMetrics.width * 0.95f - ScreenMetrics.scale * 100f,
                ScreenMetrics.height * 0.17f,
                iconInst.getWidth(), iconInst.getHeight());
        buttonInst.setHighlightColor(0x7f000000);

        Bitmap iconPG = D_2.o(activity, 2131165490);
        iconPG = D_2.u(iconPG, 1, 1, false);
        buttonPG = new BitmapToggle(iconPG, null);
        buttonPG.setBounds(ScreenMetrics.width * 0.95f,
                ScreenMetrics.height * 0.17f,
                iconPG.getWidth(), iconPG.getHeight());
        buttonPG.setHighlightColor(0x7f000000);

        Bitmap iconCont = D_2.o(activity, 2131165507);
        iconCont = D_2.u(iconCont, 1, 1, false);
        buttonCont = new BitmapToggle(iconCont, null);
        buttonCont.setBounds(ScreenMetrics.width * 0.2f,
                ScreenMetrics.height * 0.5f,
                iconCont.getWidth(), iconCont.getHeight());
        buttonCont.setHighlightColor(0x7f000000);

        // The label strip is as wide as the icon and a tenth as tall, using integer division; a
        // 256-pixel-high icon gives a 25-pixel strip.
        Bitmap labelCont = Bitmap.createBitmap(iconCont.getWidth(), iconCont.getHeight() / 10, Bitmap.Config.ARGB_8888);
        buttonCont2 = new BitmapToggle(labelCont, null);
        // The strip shares the icon's x and sits lower by 60% of the icon's height; a 256-pixel
        // icon at y 540 puts the strip at 693.6.
        buttonCont2.setBounds(ScreenMetrics.width * 0.2f,
                ScreenMetrics.height * 0.5f + iconCont.getHeight() * 0.6f,
                labelCont.getWidth(), labelCont.getHeight());
        // The text is centred at half the strip's width and height, with a text size of 95% of the
        // strip height.
        buttonCont2.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689733).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xffffffff,
                Paint.Align.CENTER,
                labelCont.getWidth() * 0.5f,
                labelCont.getHeight() * 0.5f,
                labelCont.getHeight() * 0.95f
        ), false);
        buttonCont2.setHighlightColor(0x7f000000);

        Bitmap iconPuzzleNew = D_2.o(activity, 2131165518);
        iconPuzzleNew = D_2.u(iconPuzzleNew, 1, 1, false);
        buttonPuzzleNew = new BitmapToggle(iconPuzzleNew, null);
        buttonPuzzleNew.setBounds(ScreenMetrics.width * 0.5f,
                ScreenMetrics.height * 0.5f,
                iconPuzzleNew.getWidth(), iconPuzzleNew.getHeight());
        buttonPuzzleNew.setHighlightColor(0x7f000000);

        // Unlike the other labels, this strip is a loaded image rather than a blank bitmap. It
        // sits 51.5% of the icon height below the icon, the same spot as iconPuzzleNew2View.
        Bitmap labelPuzzleNew = D_2.o(activity, 2131165520);
        labelPuzzleNew = D_2.u(labelPuzzleNew, 1, 1, false);
        buttonPuzzleNew2 = new BitmapToggle(labelPuzzleNew, null);
        buttonPuzzleNew2.setBounds(ScreenMetrics.width * 0.5f,
                ScreenMetrics.height * 0.5f + iconPuzzleNew.getHeight() * 0.515f,
                labelPuzzleNew.getWidth(), labelPuzzleNew.getHeight());
        // Two lines are drawn on the one strip, this one centred at 35% of its height and the next
        // at 65%. Each uses a text size of 35% of the height, so together they form two stacked
        // rows.
        buttonPuzzleNew2.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689735).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD),
                0xff152b3f,
                Paint.Align.CENTER,
                labelPuzzleNew.getWidth() * 0.5f,
                labelPuzzleNew.getHeight() * 0.35f,
                labelPuzzleNew.getHeight() * 0.35f
        ), false);
        buttonPuzzleNew2.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689891).toUpperCase(),
                Typeface.create("sans-serif", Typeface.BOLD),
                0xff152b3f,
                Paint.Align.CENTER,
                labelPuzzleNew.getWidth() * 0.5f,
                labelPuzzleNew.getHeight() * 0.65f,
                labelPuzzleNew.getHeight() * 0.35f
        ), false);
        buttonPuzzleNew2.setHighlightColor(0x7f000000);

        // This image is placed at the label's position and widened below. It is a view, not a
        // toggle, so it has no field or getter.
        Bitmap iconPuzzleNew2 = D_2.o(activity, 2131165512);
        iconPuzzleNew2 = D_2.u(iconPuzzleNew2, 1, 1, false);
        BitmapView iconPuzzleNew2View = new BitmapView(iconPuzzleNew2);
        iconPuzzleNew2View.setBounds(ScreenMetrics.width * 0.5f,
                ScreenMetrics.height * 0.5f + iconPuzzleNew.getHeight() * 0.515f,
                iconPuzzleNew2.getWidth(), iconPuzzleNew2.getHeight());

        // stretch the image to 80% of the screen width, keeping its height
        final float stretchedWidth = ScreenMetrics.width * 0.8f;
        // The height is read back from the view after setBounds, so only the width changes; a
        // screen width of 1080 gives a strip 864 wide.
        final float stretchedHeight = iconPuzzleNew2View.height;
        final Bitmap original = iconPuzzleNew2View.bitmap;
        final Bitmap stretched = D_2.n(original, stretchedWidth, stretchedHeight, 3, false);
        // The view's bitmap, width and height are replaced together before refresh(), so the
        // view's stored size matches the new bitmap.
        iconPuzzleNew2View.setBitmap(stretched, false);
        iconPuzzleNew2View.width = stretchedWidth;
        iconPuzzleNew2View.height = stretchedHeight;
        iconPuzzleNew2View.refresh();
        // The old bitmap is recycled only when D_2.n returned a different object. If both were the
        // same object, recycling would free the bitmap the view now draws.
        if (original != stretched)
        {
            BitmapUtils.recycle(original);
        }
        iconPuzzleNew2View.setHighlightColor(0x7f000000);

        Bitmap iconLogo = D_2.o(activity, 2131165519);
        iconLogo = D_2.u(iconLogo, 1, 1, false);
        BitmapView iconLogoView = new BitmapView(iconLogo);
        // The logo is offset from the screen centre by 110 scaled units to the right and 220 up;
        // on a 1920x1080 screen with scale 1 that gives x 1070 and y 320.
        iconLogoView.setBounds(ScreenMetrics.width * 0.5f + ScreenMetrics.scale * 110f,
                ScreenMetrics.height * 0.5f - ScreenMetrics.scale * 220f,
                iconLogo.getWidth(), iconLogo.getHeight());
        iconLogoView.setHighlightColor(0x7f000000);

        Bitmap iconLocal = D_2.o(activity, 2131165522);
        iconLocal = D_2.u(iconLocal, 1, 1, false);
        buttonLocal = new BitmapToggle(iconLocal, null);
        // Third column at 80% of the width, matching the Cont column at 20% and the puzzle column
        // at 50%.
        buttonLocal.setBounds(ScreenMetrics.width * 0.8f,
                ScreenMetrics.height * 0.5f,
                iconLocal.getWidth(), iconLocal.getHeight());
        buttonLocal.setHighlightColor(0x7f000000);

        Bitmap labelLocal = Bitmap.createBitmap(iconLocal.getWidth(), iconLocal.getHeight() / 10, Bitmap.Config.ARGB_8888);
        buttonLocal2 = new BitmapToggle(labelLocal, null);
        buttonLocal2.setBounds(ScreenMetrics.width * 0.8f,
                ScreenMetrics.height * 0.5f + iconLocal.getHeight() * 0.6f,
                labelLocal.getWidth(), labelLocal.getHeight());
        buttonLocal2.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689734).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xffffffff,
                Paint.Align.CENTER,
                labelLocal.getWidth() * 0.5f,
                labelLocal.getHeight() * 0.5f,
                labelLocal.getHeight() * 0.95f
        ), false);
        buttonLocal2.setHighlightColor(0x7f000000);

        // The pick strip takes iconLocal's size, the same as labelLocal. It sits 80% of the icon
        // height below the icon, which is 20% lower than labelLocal.
        Bitmap labelPick = Bitmap.createBitmap(iconLocal.getWidth(), iconLocal.getHeight() / 10, Bitmap.Config.ARGB_8888);
        buttonPick = new BitmapToggle(labelPick, null);
        buttonPick.setBounds(ScreenMetrics.width * 0.8f,
                ScreenMetrics.height * 0.5f + iconLocal.getHeight() * 0.8f,
                labelPick.getWidth(), labelPick.getHeight());
        buttonPick.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689738).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xffffffff,
                Paint.Align.CENTER,
                labelPick.getWidth() * 0.5f,
                labelPick.getHeight() * 0.5f,
                labelPick.getHeight() * 0.95f
        ), false);
        buttonPick.setHighlightColor(0x7f000000);

        Bitmap iconExit = D_2.o(activity, 2131165481);
        iconExit = D_2.u(iconExit, 1, 1, false);
        buttonExit = new BitmapToggle(iconExit, null);
        // The bottom row's y is the screen height minus 5% of the width, not of the height; on a
        // 1920x1080 screen that is 1080 - 96 = 984.
        buttonExit.setBounds(ScreenMetrics.width * 0.05f,
                ScreenMetrics.height - ScreenMetrics.width * 0.05f,
                iconExit.getWidth(), iconExit.getHeight());
        buttonExit.setHighlightColor(0x7f000000);

        // This strip takes its height from buttonExit.height, so it has to be built after
        // buttonExit is set up. Its width is a fifth of the screen by integer division, so 1920
        // gives 384.
        Bitmap labelGameRate = Bitmap.createBitmap(ScreenMetrics.width / 5, (int) buttonExit.height, Bitmap.Config.ARGB_8888);
        buttonGameRate = new BitmapToggle(labelGameRate, null);
        buttonGameRate.setBounds(ScreenMetrics.width * 0.2f,
                ScreenMetrics.height - ScreenMetrics.width * 0.05f,
                labelGameRate.getWidth(), labelGameRate.getHeight());
        // Gray text at 35% of the strip height, smaller than the 95% used by the upper labels.
        buttonGameRate.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689739).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xff6e6e6e,
                Paint.Align.CENTER,
                labelGameRate.getWidth() * 0.5f,
                labelGameRate.getHeight() * 0.5f,
                labelGameRate.getHeight() * 0.35f
        ), false);
        // Integer.MAX_VALUE is 0x7fffffff, which is half-transparent white in ARGB, unlike the
        // black highlight of the image toggles.
        buttonGameRate.setHighlightColor(Integer.MAX_VALUE);

        Bitmap labelGameOur = Bitmap.createBitmap(ScreenMetrics.width / 5, (int) buttonExit.height, Bitmap.Config.ARGB_8888);
        buttonGameOur = new BitmapToggle(labelGameOur, null);
        buttonGameOur.setBounds(ScreenMetrics.width * 0.8f,
                ScreenMetrics.height - ScreenMetrics.width * 0.05f,
                labelGameOur.getWidth(), labelGameOur.getHeight());
        buttonGameOur.drawLabel(new TextLabel(
                getActivityCreate().getString(2131689737).toUpperCase(),
                Typeface.create("sans-serif-condensed", Typeface.NORMAL),
                0xff6e6e6e,
                Paint.Align.CENTER,
                labelGameOur.getWidth() * 0.5f,
                labelGameOur.getHeight() * 0.5f,
                labelGameOur.getHeight() * 0.35f
        ), false);
        buttonGameOur.setHighlightColor(Integer.MAX_VALUE);

        Bitmap iconOptions = D_2.o(activity, 2131165485);
        iconOptions = D_2.u(iconOptions, 1, 1, false);
        buttonOptions = new BitmapToggle(iconOptions, null);
        buttonOptions.setBounds(ScreenMetrics.width * 0.95f,
                ScreenMetrics.height - ScreenMetrics.width * 0.05f,
                iconOptions.getWidth(), iconOptions.getHeight());
        buttonOptions.setHighlightColor(0x7f000000);

        // buttonPuzzleNew2 is added right after iconPuzzleNew2View, which shares its position.
        add(backView);
        add(buttonFB);
        add(buttonVK);
        add(buttonOK);
        add(buttonInst);
        add(buttonPG);
        add(buttonCont);
        add(buttonCont2);
        add(buttonPuzzleNew);
        add(iconPuzzleNew2View);
        add(buttonPuzzleNew2);
        add(iconLogoView);
        add(buttonLocal);
        add(buttonLocal2);
        // the pick button is only shown below API level 29
        if (Build.VERSION.SDK_INT < 29)
        {
            // On API 29 and above, buttonPick is still built and returned by getButtonPick but
            // never added.
            add(buttonPick);
        }
        add(buttonExit);
        add(buttonGameRate);
        add(buttonGameOur);
        add(buttonOptions);
    }
}

/*
 * Fills the inherited result screen with the settings controls: four on/off toggles and a help
 * button, each an icon toggle with an upper-case caption overlay, added to the screen's
 * managerButton list. Each toggle's starting state comes from ProductStorage under the same key
 * that OptionClickListener later writes into the launch intent. Each item gets an
 * OptionClickListener whose kind, 0 to 4, matches its position in the list. Items are added in
 * display order, and relayoutItems runs once after the last one.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.D_2;

import app.drawing.BitmapToggle;
import app.drawing.BitmapUtils;
import app.drawing.TextLabel;
import app.screens.IntroScreen;
import org.alrebex.puzzles.R;

public class OptionsScreen extends IntroScreen {

    @Override
    public final void onCreateScreen(Bundle savedInstanceState) {
        super.onCreateScreen(savedInstanceState);

        // content view
        resultScreen.getLabelCaption().setText(this.hub.getString(R.string.menu_settings).toUpperCase());

        int textColor = Color.WHITE;
        Paint.Align c = Paint.Align.CENTER;
        // One typeface, colour and alignment are shared by all five captions.
        Typeface tf = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

        {
            int resId0 = R.drawable.ic_editor_vertical_align_center;
            Bitmap b0 = D_2.u(D_2.o(this.hub, resId0), 1, 1, false);
            // b1 is b0 passed through scaleBitmap with 100; the toggle receives both images, while
            // its size is taken from b0.
            Bitmap b1 = app.drawing.BitmapUtils.scaleBitmap(b0, 100);
            BitmapToggle a = new BitmapToggle(b1, b0, false, null, 0);
            a.setSize(b0.getWidth(), b0.getHeight());
            {
                // Kind 0 pairs with this key: the stored value seeds the toggle, and
                // OptionClickListener writes later changes to the launch intent under the same
                // name.
                Boolean b = (Boolean) app.io.ProductStorage.loadObject(this.hub, Boolean.FALSE, "extra_element_up_down");
                a.setChecked(b);
                a.listener = new OptionClickListener(this, 0);
            }
            TextLabel t = new TextLabel(this.hub.getString(R.string.text_options_label_swipe).toUpperCase(), tf, textColor, c);
            // Caption box relative to the icon: for a 96 by 96 icon it is (0, -57.6, 192, 19.2), a
            // strip twice the icon's width and a fifth of its height, offset 0.6 icon heights on
            // the negative y side.
            t.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
            a.overlay = t;
            resultScreen.getManagerButton().addItem(a);
        }
        {
            int resId0 = R.drawable.ic_content_move;
            Bitmap b0 = D_2.u(D_2.o(this.hub, resId0), 1, 1, false);
            Bitmap b1 = BitmapUtils.scaleBitmap(b0, 100);
            BitmapToggle a = new BitmapToggle(b1, b0, false, null, 0);
            a.setSize(b0.getWidth(), b0.getHeight());
            {
                Boolean b = (Boolean) app.io.ProductStorage.loadObject(this.hub, Boolean.FALSE, "extra_element_effect_move");
                a.setChecked(b);
                a.listener = new OptionClickListener(this, 1);
            }
            TextLabel t = new TextLabel(this.hub.getString(R.string.text_options_label_move).toUpperCase(), tf, textColor, c);
            t.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
            a.overlay = t;
            resultScreen.getManagerButton().addItem(a);
        }
        {
            int resId0 = R.drawable.ic_action_annotation_drawing;
            Bitmap b0 = D_2.u(D_2.o(this.hub, resId0), 1, 1, false);
            Bitmap b1 = BitmapUtils.scaleBitmap(b0, 100);
            BitmapToggle a = new BitmapToggle(b1, b0, false, null, 0);
            a.setSize(b0.getWidth(), b0.getHeight());
            {
                Boolean b = (Boolean) app.io.ProductStorage.loadObject(this.hub, Boolean.FALSE, "extra_element_effect_stick");
                a.setChecked(b);
                a.listener = new OptionClickListener(this, 2);
            }
            TextLabel t = new TextLabel(this.hub.getString(R.string.text_options_label_move).toUpperCase(), tf, textColor, c);
            t.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
            a.overlay = t;
            resultScreen.getManagerButton().addItem(a);
        }
        {
            int resId0 = R.drawable.ic_action_lock_open;
            Bitmap b0 = D_2.u(D_2.o(this.hub, resId0), 1, 1, false);
            Bitmap b1 = app.drawing.BitmapUtils.scaleBitmap(b0, 100);
            BitmapToggle a = new BitmapToggle(b1, b0, false, null, 0);
            a.setSize(b0.getWidth(), b0.getHeight());
            {
                // Unlike the other three toggles, the lock option passes Boolean.TRUE rather than
                // Boolean.FALSE as the fallback argument to loadObject.
                Boolean b = (Boolean) app.io.ProductStorage.loadObject(this.hub, Boolean.TRUE, "extra_group_lock");
                a.setChecked(b);
                a.listener = new OptionClickListener(this, 3);
            }
            TextLabel t = new TextLabel(this.hub.getString(R.string.text_options_label_locked).toUpperCase(), tf, textColor, c);
            t.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
            a.overlay = t;
            resultScreen.getManagerButton().addItem(a);
        }
        {
            int resId0 = R.drawable.ic_action_help_outline;
            Bitmap b0 = D_2.u(D_2.o(this.hub, resId0), 1, 1, false);
            // The help button uses the two-argument constructor and reads no stored state; its
            // kind 4 falls to the listener's default branch, which returns the accumulated
            // launchIntent and closes the screen.
            BitmapToggle a = new BitmapToggle(b0, null);
            a.setSize(b0.getWidth(), b0.getHeight());
            {
                a.listener = new OptionClickListener(this, 4);
            }
            TextLabel t = new TextLabel(this.hub.getString(R.string.text_hint_menu_label).toUpperCase(), tf, textColor, c);
            t.setBounds(0, -b0.getHeight() * 0.6f, b0.getWidth() * 2, b0.getHeight() * 0.2f);
            a.overlay = t;
            resultScreen.getManagerButton().addItem(a);
        }

        // Runs once after all five addItem calls, so positions are computed over the full list.
        resultScreen.getManagerButton().relayoutItems();
    }
}

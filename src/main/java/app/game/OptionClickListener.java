/*
 * Turns a toggle change on the options screen into an intent extra or a closing result, chosen by
 * the integer kind fixed at construction. Kinds 0 to 3 write the checked state into
 * OptionsScreen.launchIntent under the same key OptionsScreen reads that toggle's stored value
 * from. Any other kind hands that intent back as the result data with result code 10 and finishes
 * the screen.
 */
package app.game;

import android.content.Intent;

import app.drawing.OnToggleListener;

// click to options screen, event dispatcher
public final class OptionClickListener implements OnToggleListener {
    public final int kind;
    public final OptionsScreen option;

    public OptionClickListener(OptionsScreen a, int kind) {
        this.kind = kind;
        this.option = a;
    }

    @Override
    public final void onToggle(boolean checked) {
        switch (kind) {
            case 0: {
                final OptionsScreen a = this.option;
                sound.Analytics.tracker.track("click");
                // Writes the extra and nothing more; the value reaches the caller only when the
                // default branch returns launchIntent.
                a.launchIntent.putExtra("extra_element_up_down", checked);
                break;
            }
            case 1: {
                final OptionsScreen a = this.option;
                sound.Analytics.tracker.track("click");
                a.launchIntent.putExtra("extra_element_effect_move", checked);
                break;
            }
            case 2: {
                final OptionsScreen a = this.option;
                sound.Analytics.tracker.track("click");
                a.launchIntent.putExtra("extra_element_effect_stick", checked);
                break;
            }
            case 3: {
                final OptionsScreen a = this.option;
                sound.Analytics.tracker.track("click");
                a.launchIntent.putExtra("extra_group_lock", checked);
                break;
            }
            default: {
                final OptionsScreen a = this.option;
                sound.Analytics.tracker.track("click");
                Intent d = a.launchIntent;
                // The Intent object that cases 0 to 3 filled becomes resultData, so every toggle
                // change made before this click is carried in it.
                a.resultCode = 10;
                a.resultData = d;
                a.finish2();
                break;
            }
        }
    }
}

/*
 * Restriction hooks that restrict nothing: getShownCallback returns null, and canShowTooltip
 * returns true for any arguments.
 */
package div.view;

import M3.Mk;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;

public abstract class TooltipRestrictorUtils {
    public static DivTooltipRestrictor.DivTooltipShownCallback getShownCallback(DivTooltipRestrictor divTooltipRestrictor) {
        return null;
    }

    public static boolean canShowTooltip(Div2View div2View, View view, Mk tooltip, boolean allowMultiple) {
        return true;
    }
}

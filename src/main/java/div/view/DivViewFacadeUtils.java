/*
 * Switches a facade to the given state, always passing true as the second argument.
 */
package div.view;

import com.yandex.div.core.DivViewFacade;

public abstract class DivViewFacadeUtils {
    public static void switchToState(DivViewFacade divViewFacade, long stateId) {
        divViewFacade.switchToState(stateId, true);
    }
}

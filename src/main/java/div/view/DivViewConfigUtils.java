/*
 * getDefaultValue returns 0 for any config, null included.
 */
package div.view;

import com.yandex.div.core.DivViewConfig;

public abstract class DivViewConfigUtils {
    public static int getDefaultValue(DivViewConfig divViewConfig) {
        return 0;
    }
}

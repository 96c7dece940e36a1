/*
 * A single-method callback interface that receives an Activity through onAttached.
 */
package app.screen2;

import android.app.Activity;

public interface ActivityCallback {
    void onAttached(Activity activity);
}

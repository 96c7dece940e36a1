package org.alrebex.puzzle;

import android.app.Activity;
import android.database.Cursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's activity, which hands on to Robolectric's, but takes a lock when it is handed a
 * managed cursor, as Android's does: the program's threads hand cursors to one activity at once.
 */
@Implements(Activity.class)
public class DeviceActivity extends ShadowActivity {
    @Implementation
    @Override
    protected void startManagingCursor(Cursor c) {
        synchronized (this) {
            super.startManagingCursor(c);
        }
    }
}

/*
 * Asks AdinCube for user consent with a listener that ignores the outcome, then opens the menu
 * activity with banner and gravity extras and finishes itself.
 */
package org.alrebex.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeUserConsentEventListener;

public class ActivitySplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdinCube.UserConsent.setEventListener(new AdinCubeUserConsentEventListener() {
			@Override
			public void onAccepted() {}
			@Override
			public void onDeclined() {}
			@Override
			public void onError(String s) {}
		});
		AdinCube.UserConsent.ask(this);

		// Cloned so the extras are not written into the shared App.intentMenu.
		Intent intentMainMenu = (Intent)App.intentMenu.clone();
		intentMainMenu.putExtra("banner", "");
		intentMainMenu.putExtra("gravity", Gravity.TOP);
		startActivity(intentMainMenu);
		finish();
	}
}

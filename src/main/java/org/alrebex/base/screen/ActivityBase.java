/*
 * Base activity that registers itself with the Audio singleton while resumed and unregisters on
 * pause when the melody flag is set. It also forwards runtime permission results to the
 * Permissions singleton and stores result codes through Serializ under the key "result".
 */
package org.alrebex.base.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.permissions.Permissions;

public class ActivityBase extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * Defaults to true, so an activity takes part in audio registration unless it calls
   * setPlayMelody(false) before its first onResume.
   */
  private boolean playMelody = true;


  protected ActivityListener activityListener = null;


  public boolean isPlayMelody() {
    return playMelody;
  }

  public void setPlayMelody(boolean playMelody) {
    this.playMelody = playMelody;
  }


  public void setActivityListener(ActivityListener activityListener) {
    this.activityListener = activityListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    if (playMelody)
      Audio.getInstance().registerSoundUser(this);
    super.onResume();
  }

  @Override
  protected void onPause() {
    if (playMelody)
      Audio.getInstance().unregisterSoundUser(this);
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    Permissions.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * посылка в результирующий активити
   */
  public void Result(int result) {
    Serializ.getInstance().saveContext(result, "result");

  }

  /**
   * Scene activities call onDarkEnd once a darkening transition completes and onFinish after the
   * activity has finished.
   */
  public interface ActivityListener {
    void onDarkEnd();

    void onFinish();

  }
}

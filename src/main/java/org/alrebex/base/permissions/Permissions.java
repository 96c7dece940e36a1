/*
 * A lazily created singleton that checks runtime permissions and can run an action once a
 * permission is held. executeWithPermision runs the action at once if the permission is granted.
 * Otherwise it stores a result callback and requests the permission with code 1. The action then
 * runs only when the host Activity forwards its onRequestPermissionsResult to this instance. Only
 * one callback is kept, so a new request replaces an earlier pending one.
 */
package org.alrebex.base.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class Permissions {

  private Permissions() {
  }

  private ActivityCompat.OnRequestPermissionsResultCallback resultCallback;

  private final int EXTERNAL_REQUEST = 1;

  public static Permissions getInstance() {
    return PermissiosHolder.permissions;
  }

  /**
   * The holder class is initialized on the first getInstance call, and JVM class initialization
   * creates the instance exactly once.
   */
  private static class PermissiosHolder {
    public static final Permissions permissions = new Permissions();
  }

  private boolean hasPermission(Activity act, String perm) {
    return ContextCompat.checkSelfPermission(act, perm) == PackageManager.PERMISSION_GRANTED;
  }

  public boolean requestPermissions(Activity act, String[] perm) {
    boolean havePremissions = true;

    // Below Android M the method reports true without checking anything.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (String s : perm) {
        if (!hasPermission(act, s)) {
          // Requests the whole array, not only the missing entry, and stops at the first missing
          // permission.
          ActivityCompat.requestPermissions(act, perm, EXTERNAL_REQUEST);
          havePremissions = false;
          break;
        }
      }
    }
    return havePremissions;
  }

  /*
   * Хелпер для запроса разрешений с исполнением действия
   */
  public void executeWithPermision(final Activity act, final String permission, final Runnable runnable) {
    try {
      if (hasPermission(act, permission)) {
        runnable.run();
      } else {

        resultCallback = new ActivityCompat.OnRequestPermissionsResultCallback() {
          @Override
          public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == EXTERNAL_REQUEST) {
              for (int i = 0; i < permissions.length; i++) {
                // The action runs only if this exact permission was granted in that result.
                if (permissions[i].contentEquals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                  runnable.run();
                }
              }
            }
          }
        };

        requestPermissions(act, new String[]{permission});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
    if (resultCallback != null) {
      resultCallback.onRequestPermissionsResult(requestCode, permission, grantResults);
    }
  }
}

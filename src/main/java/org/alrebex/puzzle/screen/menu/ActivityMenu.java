/*
 * Main menu screen that wires each button to a destination: external pages, the picture pickers,
 * saved games, options and exit. Most screens are opened from cloned intent templates held by App,
 * with extras added to the copy. Two kinds of result come back here. A picked gallery image is
 * turned into a file URL and passed to the settings screen once storage permission is granted.
 * Dialogs started with request code 1 return their outcome. Leaving the menu goes through
 * validateComment, which shows the rating dialog while online until a SharedPreferences flag
 * records that the user opened the store page.
 */
package org.alrebex.puzzle.screen.menu;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;

import org.alrebex.base.advt.ActivitySceneAdvtAdinCube;
import org.alrebex.base.components.BmpButton;
import org.alrebex.base.io.Serializ;
import org.alrebex.base.media.Audio;
import org.alrebex.base.permissions.Permissions;
import org.alrebex.base.screen.ActivitySceneDialog;
import org.alrebex.puzzle.App;

public class ActivityMenu extends ActivitySceneAdvtAdinCube {

    private ViewMenu viewMenu;

    /**
     * Nothing in this class assigns it, so it keeps Java's default of 0, which differs from the
     * request code 1 used for the dialogs.
     */
    private int requestCodePickImage;
    private Intent intentPickImage;

    /**
     * Used to check for an active network before online features and before the rating prompt.
     */
    ConnectivityManager conMan;

    /**
     * The COMMENT preferences file holds the isComment flag. The flag becomes true when the user
     * opens the store page, and this class never sets it back to false.
     */
    SharedPreferences SP;
    SharedPreferences.Editor SPE;

    ProgressDialog PD;
    MediaScannerConnection MS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        viewMenu = new ViewMenu(this);
        setContentView(viewMenu);

        // Template for the system gallery pick, limited to images; it is reused on every pick.
        intentPickImage = new Intent(Intent.ACTION_PICK);
        intentPickImage.setType("image/*");

        SP = getSharedPreferences("COMMENT", Context.MODE_PRIVATE);
        SPE = SP.edit();
        // Seeds the flag as false on first start. commit writes it synchronously.
        if(!SP.contains("isComment")){
            SPE.putBoolean("isComment", false);
            SPE.commit();
        }

        viewMenu.getButtonFB().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio/"));
                // Each social button opens its public page through startActivitySuper and plays no
                // click sound.
                startActivitySuper(intentWebSite);

                return true;
            }
        });

        viewMenu.getButtonVK().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/examplestudio"));
                startActivitySuper(intentWebSite);

                return true;
            }
        });

        viewMenu.getButtonOK().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ok.ru/examplestudio"));
                startActivitySuper(intentWebSite);

                return true;
            }
        });

        viewMenu.getButtonInst().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplestudio/"));
                startActivitySuper(intentWebSite);

                return true;
            }
        });

        viewMenu.getButtorGameRate().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                // The flag is saved before leaving, so later exits skip the rating dialog.
                SPE.putBoolean("isComment", true);
                SPE.commit();

                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.alrebex.puzzle"));
                startActivitySuper(intentWebSite);

                return true;
            }
        });
        viewMenu.getButtonGameOur().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Intent intentWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                startActivitySuper(intentWebSite);

                return true;
            }
        });
        BmpButton.BmpButtonClickListener bmpButtonPixabayClickListener = new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");

                // The remote picker needs a connection. Without one, an offline dialog is shown
                // instead.
                if (conMan.getActiveNetworkInfo() != null && conMan.getActiveNetworkInfo().isConnected()) {
                    // Cloning keeps the extras added below off the shared template in App.
                    Intent intent = (Intent) App.intentSelectPixabay.clone();
                    intent.putExtra("banner", "");
                    intent.putExtra("gravity", Gravity.TOP);
                    startActivity(intent);
                } else {
                    Intent intent = (Intent) App.intentDialogOffline.clone();
                    startActivitySuper(intent);
                }
                return true;
            }
        };
        viewMenu.getButtonPixabay().setBmpButtonClickListener(bmpButtonPixabayClickListener);
        // Both Pixabay buttons share one listener, so they behave the same.
        viewMenu.getButtonPixabay2().setBmpButtonClickListener(bmpButtonPixabayClickListener);

        BmpButton.BmpButtonClickListener bmpButtonSelectClickListener = new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");

                // Local pictures need no network, so there is no connectivity check here.
                Intent intent = (Intent) App.intentSelectLocal.clone();
                intent.putExtra("banner", "");
                intent.putExtra("gravity", Gravity.TOP);
                startActivity(intent);
                return true;
            }
        };
        viewMenu.getButtonLocal().setBmpButtonClickListener(bmpButtonSelectClickListener);
        // Both local buttons share the same listener.
        viewMenu.getButtonLocal2().setBmpButtonClickListener(bmpButtonSelectClickListener);

        viewMenu.getButtonPick().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");

                // The chosen image comes back in onActivityResult under requestCodePickImage.
                startActivityForResult(intentPickImage, requestCodePickImage);
                return true;
            }
        });

        BmpButton.BmpButtonClickListener bmpButtonContClickListener = new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                // Both continue buttons open the screen from App.intentSelectSave with the same
                // banner and gravity extras.
                Intent intent = (Intent) App.intentSelectSave.clone();
                intent.putExtra("banner", "");
                intent.putExtra("gravity", Gravity.TOP);
                startActivity(intent);
                return true;
            }
        };
        viewMenu.getButtonCont().setBmpButtonClickListener(bmpButtonContClickListener);
        viewMenu.getButtonCont2().setBmpButtonClickListener(bmpButtonContClickListener);

        viewMenu.getButtonOptions().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");
                Intent intent = (Intent) App.intentDialogOptions.clone();
                // Request code 1 sends the options dialog's result through the same branch as the
                // rating dialog.
                startActivityForResult(intent, 1);
                return true;
            }
        });

        viewMenu.getButtonExit().setBmpButtonClickListener(new BmpButton.BmpButtonClickListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean pressed, boolean switched) {
                Audio.getInstance().playSound("click");

                // Exit does not finish directly. validateComment either finishes or shows the
                // rating dialog first.
                validateComment();

                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the exit button instead of finishing at once.
        validateComment();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does nothing. Any other result goes on only once WRITE_EXTERNAL_STORAGE
        // is granted, and the runnable reads data then.
        if (requestCode == requestCodePickImage && resultCode != RESULT_CANCELED) {

            Permissions.getInstance().executeWithPermision(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = data.getData();
                            String path = Serializ.getInstance().getRealPathFromURI(uri);
                            // The resolved path becomes a file URL, for example /sdcard/a.jpg
                            // turns into file:/sdcard/a.jpg, and is passed as the url extra.
                            path = "file:" + path;

                            Intent intent = (Intent) App.intentSettings.clone();
                            intent.putExtra("banner", "");
                            intent.putExtra("gravity", Gravity.TOP);
                            intent.putExtra("url", path);

                            startActivity(intent);
                        }
                    });
        } else {
            // Under request code 1, only CodResExit and CodResComment are acted on. Other codes,
            // such as CodResAdsOff, leave the menu open.
            switch (requestCode) {
                case 1: {
                    switch (resultCode) {
                        case ActivitySceneDialog.CodResExit:
                            finish();
                            break;
                        case ActivitySceneDialog.CodResComment:
                            // Recording the flag before opening the store keeps the prompt from
                            // returning on the next exit.
                            SPE.putBoolean("isComment", true);
                            SPE.commit();

                            Intent intentGPlay = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.alrebex.puzzle"));
                            startActivitySuper(intentGPlay);

                            // The menu closes even after opening the store, so the rating answer
                            // ends the session just like an exit.
                            finish();
                            break;
                    }
                }
            }
        }
    }

    public void validateComment(){
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        // The prompt needs both a connected network and an unset flag. Offline, or after rating,
        // the menu simply finishes.
        if (netInfo != null && netInfo.isConnected() && !SP.getBoolean("isComment", false)) {
            Intent intent = (Intent) App.intentDialogLike.clone();
            // Started for a result, so the answer returns to onActivityResult under request code
            // 1, where exit or rating both finish the menu.
            startActivityForResult(intent, 1);
        }else {
            finish();
        }
    }
}

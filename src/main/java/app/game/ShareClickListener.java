/*
 * Runs the result popup's actions by kind. Kind 0 saves the output picture to the device gallery,
 * 1 puts a content URI plus text on the clipboard, and 2 opens a share chooser; any other kind
 * just closes. The first three build a path from Defaults.EMPTY.directory and the text_output_pic
 * string, read the accompanying text from the extra_fold_text intent extra, show or launch
 * something, and then finish the screen.
 */
package app.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.drawing.OnToggleListener;
import app.io.ProductStorage;
import app.serial.Defaults;
import org.alrebex.puzzles.R;

// click to result screen, event dispatcher
public final class ShareClickListener implements OnToggleListener {
    public final int kind;
    public final ResultActivity screen;

    public ShareClickListener(ResultActivity a, int kind) {
        this.kind = kind;
        this.screen = a;
    }

    @Override
    public final void onToggle(boolean checked) {
        switch (kind) {
            case 0: {
                final ResultActivity a = this.screen;
                sound.Analytics.tracker.track("click");

                String textSaved = a.hub.getString(R.string.text_popup_puzzle_saved);
                String textFold = a.intent.getStringExtra("extra_fold_text");
                // The joined path is used here only for its last segment, which becomes the
                // gallery title; the bitmap itself is loaded by name on the next lines.
                String textFold2 = ProductStorage.joinPaths(new String[]{Defaults.EMPTY.directory, a.hub.getString(R.string.text_output_pic)});
                Context c = a.hub;
                Bitmap b = ProductStorage.loadBitmap(c, c.getString(R.string.text_output_pic));
                // Keeps the text after the last slash: for dir/out.jpg this gives out.jpg, and
                // with no slash lastIndexOf returns -1, so the whole string is kept.
                String s = textFold2.substring(textFold2.lastIndexOf("/") + 1);
                // insertImage receives the bitmap, s as the title and the intent's fold text as
                // the description.
                MediaStore.Images.Media.insertImage(c.getContentResolver(), b, s, textFold);

                // display message
                Toast.makeText(c, textSaved, Toast.LENGTH_SHORT).show();
                a.finish2();
                break;
            }
            case 1: {
                final ResultActivity a = this.screen;
                sound.Analytics.tracker.track("click");

                String textCopy = a.hub.getString(R.string.text_popup_puzzle_copied);
                String text = a.intent.getStringExtra("extra_fold_text");
                String path = ProductStorage.joinPaths(new String[]{Defaults.EMPTY.directory, a.hub.getString(R.string.text_output_pic)});
                ProductStorage.loadBitmap(a.hub, a.hub.getString(R.string.text_output_pic));
                // The authority passed is the package name, so a FileProvider must be declared
                // with that authority and a path covering this file, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(a.hub, a.hub.getPackageName(), new File(path));
                ClipboardManager clipboard = (ClipboardManager) a.hub.getSystemService(Context.CLIPBOARD_SERVICE);
                String s = path.substring(path.lastIndexOf("/") + 1);
                // newUri stores the URI as the clip's first item with s as its label; the fold
                // text is then appended as a second item of the same clip.
                ClipData cd = ClipData.newUri(a.hub.getContentResolver(), s, uri);
                ClipData.Item item = new ClipData.Item(text);
                cd.addItem(item);
                clipboard.setPrimaryClip(cd);

                // display message
                Toast.makeText(a.hub, textCopy, Toast.LENGTH_SHORT).show();
                a.finish2();
                break;
            }
            case 2: {
                final ResultActivity a = this.screen;
                sound.Analytics.tracker.track("click");

                String textTitle = a.hub.getString(R.string.text_popup_puzzle_shared);
                String text = a.intent.getStringExtra("extra_fold_text");
                String path = ProductStorage.joinPaths(new String[]{Defaults.EMPTY.directory, a.hub.getString(R.string.text_output_pic)});
                ProductStorage.loadBitmap(a.hub, a.hub.getString(R.string.text_output_pic));
                Uri uri = FileProvider.getUriForFile(a.hub, a.hub.getPackageName(), new File(path));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TITLE, textTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The picture travels as EXTRA_STREAM next to the text, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI.
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sendIntent.setType("image/jpg");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // textTitle serves as both the EXTRA_TITLE value and the chooser's title; the
                // screen finishes right after the chooser is started.
                a.hub.startScreenActivity(Intent.createChooser(sendIntent, textTitle), null);
                a.finish2();
                break;
            }
            // Kind 3, the close button, and any other value only track the click and finish,
            // leaving resultCode untouched here.
            default: {
                final ResultActivity a = this.screen;
                sound.Analytics.tracker.track("click");
                a.finish2();
                break;
            }
        }
    }
}

/*
 * Adds a usage count badge to a media tile and opens the media's profile page when the tile is
 * tapped. When the counts query returns exactly one row, the count is the largest number in that
 * row's countsFold or countsWork field. With any other row count, the code reads a per-media .cnt
 * file in the save folder instead. The badge is a BitmapView plus a TextLabel, added to the tile
 * under fixed names.
 */
package app.puzzle;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import com.google.android.gms.internal.play_billing.e0_2;

import app.data.RowList;
import app.dimen.DimenConstants;
import app.drawing.BitmapView;
import app.drawing.OnToggleListener;
import app.drawing.SceneContext;
import app.drawing.TextLabel;
import app.io.ProductStorage;
import app.load.ValueCallback;
import app.serial.Defaults;
import org.alrebex.puzzles.App;
import org.alrebex.puzzles.base.provider.Media;
import sound.Analytics;

import java.nio.charset.Charset;

public final class UsageLabelLoader implements ValueCallback, OnToggleListener {

    public final ImageGalleryScreen mainActivity;
    public final SceneContext counts;

    public UsageLabelLoader(ImageGalleryScreen mainActivity, SceneContext counts) {
        this.mainActivity = mainActivity;
        this.counts = counts;
    }

    @Override
    public void onCountsLoaded(Object value) {
        RowList countsList = (RowList) value;

        if (countsList.size() == 1) {
            String stringCountsWork = ((ContentValues) countsList.get(0)).getAsString("countsWork");
            String stringCountsFold = ((ContentValues) countsList.get(0)).getAsString("countsFold");

            // countsFold takes priority. countsWork is read only when countsFold is empty, not
            // when countsFold holds no usable number.
            if (!stringCountsFold.isEmpty()) {
                String[] countsIntArray = stringCountsFold.split(" ");
                // A field of only spaces splits into no tokens and adds no badge.
                if (countsIntArray.length > 0 && !countsIntArray[countsIntArray.length - 1].isEmpty()) {
                    short count = 0;
                    // The badge shows the largest parsable token, with unparsable tokens skipped
                    // and 0 as the floor: "3 x 7 2" shows 7. The short cast keeps only the low 16
                    // bits, so a value above 32767 turns negative.
                    for (String str : countsIntArray) {
                        try {
                            int parsed = Integer.parseInt(str);
                            count = (short) Math.max(count, parsed);
                        } catch (Exception e) {
                            // Ignore
                        }
                    }


                    BitmapView usage = new BitmapView();
                    TextLabel label = new TextLabel(e0_2.h(count, ""), Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
                    label.enableOutline(Color.BLACK, (int) DimenConstants.outlineWidth);
                    counts.addNamedChild("backFold", usage);
                    counts.addNamedChild("labelUsage", label);
                    // The fold and work badges differ only in the name of the icon child, and both
                    // are then passed to layoutBackFold.
                    mainActivity.layoutBackFold(counts);
                }
            } else if (!stringCountsWork.isEmpty()) {
                String[] countsIntArray = stringCountsWork.split(" ");
                if (countsIntArray.length > 0 && !countsIntArray[countsIntArray.length - 1].isEmpty()) {
                    short count = 0;
                    for (String str : countsIntArray) {
                        try {
                            int parsed = Integer.parseInt(str);
                            count = (short) Math.max(count, parsed);
                        } catch (Exception e) {
                            // Ignore
                        }
                    }


                    BitmapView usage = new BitmapView();
                    TextLabel label = new TextLabel(e0_2.h(count, ""), Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
                    label.enableOutline(Color.BLACK, (int) DimenConstants.outlineWidth);
                    counts.addNamedChild("backWork", usage);
                    counts.addNamedChild("labelUsage", label);
                    mainActivity.layoutBackFold(counts);
                }
            }

        } else {
            // The fallback file is the save folder's _<string id>.cnt, and its whole content must
            // parse as one integer. Any extra character, such as a trailing newline, leaves the
            // count at 0.
            String saveDirectory = Defaults.EMPTY.directory;
            String saveSubdirectory = "save";
            final Intent intent = App.mainIntent;
            String saveFileName = "_" + ((Media) counts.data).getStringId() + ".cnt";
            String saveFilePath = ProductStorage.joinPaths(saveDirectory, saveSubdirectory, saveFileName);

            if (ProductStorage.fileExists(saveFilePath)) {
                int count = 0;
                try {
                    byte[] content = Defaults.EMPTY.readBytes(saveFilePath);
                    String stringIn = new String(content, Charset.defaultCharset());
                    count = Integer.parseInt(stringIn);
                } catch (Exception e) {
                    // Ignore.
                }


                // Only positive counts get a badge, and this path adds the badge without calling
                // layoutBackFold.
                if (count > 0) {
                    BitmapView usage = new BitmapView();
                    TextLabel label = new TextLabel("" + count, Typeface.create("sans-serif", Typeface.BOLD), Color.WHITE, Paint.Align.LEFT);
                    label.enableOutline(Color.BLACK, (int) DimenConstants.outlineWidth);
                    counts.addNamedChild("backWork", usage);
                    counts.addNamedChild("labelUsage", label);
                }
            }
        }

    }

    @Override
    public void onToggle(boolean toggle) {
        Analytics.instance.track("click");
        String url;

        // The profile URL is a format string given the app label, then opened with ACTION_VIEW
        // through launchActivitySuper.
        url = ((Media) counts.data).getProfileUrl();
        url = String.format(url, "Unlimited Puzzles");


        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        mainActivity.launchActivitySuper(intent);
    }

}

/*
 * Puzzle loading scene that reuses ViewPleaseWait with a scaled sheet split into 2 rows and 4
 * columns and the please-wait text. It then moves the animation left of centre, adds a still image
 * right of centre, and detaches the label and both progress bars.
 */
package org.alrebex.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;

import org.alrebex.base.components.BackImage;
import org.alrebex.base.scena.ScenaParametr;
import org.alrebex.base.view.ViewPleaseWait;

public class ScenaPleaseWaitPuzzle extends ViewPleaseWait {
	private Bitmap bmp1;
	private BackImage backImage;

	public ScenaPleaseWaitPuzzle(Activity activity) {
		super(activity, activity.getString(R.string.please_wait), ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_loading_part), 2, 4),2, 4);
		// Shifts the animation 100 SD left of centre; backImage sits 100 SD right of centre and 20
		// SD off the vertical centre.
		objSprite.setPosition(ScenaParametr.P.WT * 0.5f - 100 * ScenaParametr.P.SD, ScenaParametr.P.HT * 0.5f);
		objSprite.getSpriteCurent().setFreq(10);

		bmp1 = ScenaParametr.getScaled(ScenaParametr.decodeResource(R.drawable.up_loading_part2));
		backImage = new BackImage(bmp1);
		backImage.setParam(ScenaParametr.P.WT * 0.5f + 100 * ScenaParametr.P.SD, ScenaParametr.P.HT * 0.5f - 20 * ScenaParametr.P.SD,
				bmp1.getWidth(), bmp1.getHeight());
		attachCommun(backImage);

		deattachCommun(progress);
		deattachCommun(progressTotal);
		deattachCommun(label);
	}
}

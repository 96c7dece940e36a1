/*
 * Animation that sets up a sprite sheet's playback and starts itself as soon as it is built. It
 * names the played sheet from the owner particle's frames and stores the play direction. It then
 * fixes the start and end frame times from frameDuration, installs an UpdateTask and calls run.
 */
package app.particles;

import android.util.Pair;

import anim.Animation;
import app.editor.UpdateTask;

import java.util.Iterator;
import java.util.Locale;

public final class SpriteAnimationTask extends Animation {
    public final SpriteSheet sprite;
    public String frameName;

    public SpriteAnimationTask(SpriteSheet spriteSheet, SpriteSheet played, int sign) {
        super();
        this.sprite = spriteSheet;
        this.frameName = "Unnamed";
        Particle particle = spriteSheet.particle;
        if (particle != null) {
            // Look up the name under which the played sheet is registered
            Iterator it = particle.frames.iterator();
            while (true) {
                Pair pair = (Pair) it.next();
                String str;
                if (pair.second == played) {
                    str = (String) pair.first;
                } else {
                    if (it.hasNext()) {
                        continue;
                    }
                    str = null;
                }
                this.frameName = str;
                break;
            }
        }
        Locale locale = Locale.getDefault();
        Integer frameEnd = Integer.valueOf(-1);
        Integer signValue = Integer.valueOf(sign);
        String.format(locale, "Play sprite \"%s\", frame end %d, sign %d", new Object[]{this.frameName, frameEnd, signValue});
        spriteSheet.playSign = sign;
        spriteSheet.repeat = -1;
        SpriteSheet sheet = this.sprite;
        int frameCount = sheet.frameCount;
        float frameDuration = sheet.frameDuration;
        // With 4 frames of 50 each, startFrame is 200. endFrame is frameIndex times 50 for a
        // positive sign; otherwise it uses the next frame wrapped, so index 3 gives 0.
        sheet.startFrame = (int) (((float) frameCount) * frameDuration);
        if (sheet.playSign > 0) {
            sheet.endFrame = (int) (((float) sheet.frameIndex) * frameDuration);
        } else {
            sheet.endFrame = (int) (((float) ((sheet.frameIndex + 1) % frameCount)) * frameDuration);
        }
        this.mode = -1;
        this.updater = new UpdateTask(this, 1);
        run();
    }
}

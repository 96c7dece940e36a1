/*
 * Runs one of two help actions chosen by kind, and the type of target depends on kind. start with
 * kind 1 asks AdLauncher for an ad through an AdRequest built on this task. step adds three hints
 * to the GameScreen's puzzle.
 */
package app.game;

import app.adlaunch.AdLauncher;
import app.cell.BaseCellRenderer;

public final class HelpTask extends BaseCellRenderer {

    public final int kind;
    public final Object target;

    public HelpTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void step() {
        switch (kind) {
            case 0: {
                // Kind 0 is the AdRequest's callback, so the screen is reached through the
                // request's owner task.
                GameScreen screen = (GameScreen) ((AdRequest)target).owner.target;

                int help_count_add = 3;

                screen.puzzleView2.getPuzzle().setHelpCount(screen.puzzleView2.getPuzzle().helpCount + help_count_add);
                break;
            }
            default: {
                GameScreen screen = (GameScreen) target;

                int help_count_add = 3;

                screen.puzzleView2.getPuzzle().setHelpCount(screen.puzzleView2.getPuzzle().helpCount + help_count_add);
                break;
            }
        }
    }

    @Override
    public void start() {
        switch (kind) {
            case 1: {
                AdLauncher.instance.requestAd(new AdRequest(this));
                break;
            }
            default:
                break;
        }
    }

}

package org.alrebex.puzzle.screen.media;

import org.alrebex.puzzle.screen.BaseActivity;

/**
 * Declares no members, so all behaviour is inherited from BaseActivity.
 */
public class ActivityVideo extends BaseActivity
{
}

package org.alrebex.puzzle.screen.media;

import org.alrebex.base.media.MediaActivity;

/**
 * Declares no members, so all behaviour is inherited from MediaActivity.
 */
public class ActivityVideo extends MediaActivity
{
}

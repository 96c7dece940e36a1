/*
 * Callbacks a caller can supply to run around an animation.
 */
package org.alrebex.puzzle.anim;

public interface AnimationListener {

    void beforeAnimation();

    void afterAnimation();
}

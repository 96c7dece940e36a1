/*
 * Animation bound to a RotationModel, starting at index -1 with an IntProgression built around
 * itself.
 */
package app.drawing;

import animation.Animation;

public final class RotatableView extends Animation {

    public final RotationModel model;
    
    public RotatableView(RotationModel model) {
        super();
        index = -1;
        this.model = model;
        progression = new IntProgression(this);
    }

}

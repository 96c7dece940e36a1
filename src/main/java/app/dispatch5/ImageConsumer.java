/*
 * nf1 callback pairing a ye target with an im1 value; invoke casts its argument to af and calls
 * kb0.a for mode 0 or kb0.b for any other mode.
 */
package app.dispatch5;

import yads.af;
import yads.im1;
import yads.kb0;
import yads.nf1;
import yads.ye;

public final class ImageConsumer implements nf1
{
    public final ye target;
    public final im1 image;
    public final int mode;

    public ImageConsumer(final ye target, final im1 image, final int mode)
    {
        this.mode = mode;
        this.target = target;
        this.image = image;
    }

    @Override
    public void invoke(final Object t)
    {
        switch (mode)
        {
            case 0:
                kb0.a(target, image, (af) t);
                break;
            default:
                kb0.b(target, image, (af) t);
                break;
        }
    }
}

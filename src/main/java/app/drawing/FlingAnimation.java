/*
 * A timed task that scrolls the owner by the body's velocity, slowing that velocity to zero at a
 * fixed rate and handing over to computeFling once the scroll stops or slows to 10 or less.
 */
package app.drawing;

import app.timing.TimedTask;

public final class FlingAnimation extends TimedTask
{
   public final FlingAnimation2 body;

   public boolean running;

   public FlingAnimation(FlingAnimation2 body)
   {
      this.body = body;
      this.running = true;
   }

   @Override
   public final boolean step(long dt)
   {
      boolean ret = false;
      if (!running || Math.abs(body.velocity) <= 10)
         body.computeFling();
      else
      {
         float dts = dt / 1000f;
         // Slows the velocity towards zero.
         final float DECELERATION = 500f;
         if (dts > 0)
         {
            {
               // At velocity 1000 and a 16 ms step this scrolls 16 units, and the velocity drops
               // by 8 to 992.
               body.lastOffset = body.velocity * dts;
               if (body.velocity < 0f)
               {
                  body.velocity += DECELERATION * dts;
                  // Clamping at zero keeps the deceleration from reversing the direction.
                  body.velocity = body.velocity < 0f ? body.velocity : 0f;
               } else if(body.velocity > 0f)
               {
                  body.velocity -= DECELERATION * dts;
                  body.velocity = body.velocity > 0f ? body.velocity : 0f;
               }
               running = body.owner.scrollBy(body.lastOffset);
            }
         }
      }
      // Always false.
      return ret;
   }
}

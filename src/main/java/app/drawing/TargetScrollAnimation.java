/*
 * A timed task that scrolls the owner a fixed distance, speeding the body's velocity up in its
 * current direction each step and stopping exactly on the target. Once the distance is covered, or
 * the owner's scrollBy returns false, each step calls finishScroll.
 */
package app.drawing;

import app.timing.TimedTask;

public final class TargetScrollAnimation extends TimedTask
{
   public final FlingAnimation2 body;

   public boolean running;

   public final float distance;

   public float travelled;

   public TargetScrollAnimation(FlingAnimation2 body, float distance)
   {
      this.body = body;
      this.distance = distance;
      this.travelled = 0f;
      this.running = true;
   }

   @Override
   public final boolean step(long dt)
   {
      if (!running || (Math.abs(travelled) >= Math.abs(distance)))
      {
         body.finishScroll();
      } else
      {
         float dts = dt / 1000f;
         // Speeds the velocity up away from zero.
         final float ACCELERATION = 500f;
         if (dts > 0)
         {
            {
               body.lastOffset = body.velocity * dts;
               // The last step stops exactly at the target distance.
               if (Math.abs(travelled + body.lastOffset) < Math.abs(distance))
                  ;
               else
                  body.lastOffset = distance - travelled;
               travelled += body.lastOffset;
               // A velocity of zero stays zero, since neither branch changes it.
               if (body.velocity < 0f)
               {
                  body.velocity -= ACCELERATION * dts;
               } else if (body.velocity > 0f)
               {
                  body.velocity += ACCELERATION * dts;
               }
               running = body.owner.scrollBy(body.lastOffset);
            }
         }
      }
      // Always false.
      return false;
   }
}

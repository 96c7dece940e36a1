/*
 * Per-frame task for a ParticleEmitter whose mode picks the job. Mode 0 ages live particles and
 * removes the ones that have shrunk away, and any other mode spawns particles from the emitter's
 * queued point lists. Mode 0 takes the emitter monitor before lock, the same order as
 * ParticleLayer.collectDirty.
 */
package app.particles;

import timing.FrameTask;

import android.graphics.Path;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ParticleUpdater extends FrameTask {
    public final ParticleEmitter emitter;
    public final int mode;

    public ParticleUpdater(ParticleEmitter emitter, int mode) {
        super();
        this.mode = mode;
        this.emitter = emitter;
    }

    @Override
    public final boolean onFrame(long elapsed) {
        switch (this.mode) {
            case 0:
                // Advances the live particles; off the main thread it waits while there are none
                synchronized (this.emitter.lock) {
                    boolean isEmpty = this.emitter.particles.isEmpty();
                    if (isEmpty) {
                        // Only threads other than the main looper thread block until spawnParticle
                        // notifies. The main thread returns at once, and a woken thread also
                        // returns true without updating this frame.
                        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
                            try {
                                this.emitter.lock.wait();
                            } catch (InterruptedException e) {
                                throw sneakyThrow(e);
                            }
                        }
                        return true;
                    }
                }
                synchronized (this.emitter) {
                    synchronized (this.emitter.lock) {
                        for (int index = 0; index < this.emitter.particles.size(); index++) {
                            Particle particle = (Particle) this.emitter.particles.get(index);
                            try {
                                int updateParticle = this.emitter.updateParticle(particle, elapsed);
                                if (updateParticle == 2 || updateParticle == 3) {
                                    // The particle is hidden and its last area collected, so
                                    // markDirtyArea gets the region it leaves behind.
                                    Path path = new Path();
                                    particle.setVisible(false);
                                    particle.collectDirty(path);
                                    this.emitter.markDirtyArea(1, path);
                                    this.emitter.particles.remove(particle);
                                    Log.d("_2DParticles", "Remove particle");
                                    // Stepping index back keeps it on the element that shifted
                                    // into the removed slot.
                                    index--;
                                }
                                if (updateParticle == 3) {
                                    this.emitter.particles.size();
                                }
                            } catch (Exception e) {
                                // A particle whose update throws is dropped as well, so one
                                // failure does not stop the rest of the frame.
                                e.printStackTrace();
                                this.emitter.particles.remove(particle);
                                index--;
                            }
                        }
                    }
                    return false;
                }
            default:
                // Spawns particles from the queued path points at 1.2 per elapsed unit
                ParticleEmitter particleEmitter = this.emitter;
                float total = particleEmitter.carry + ((float) elapsed);
                int count = (int) (1.2f * total);
                // Leftover time carries into the next frame. From carry 0 and elapsed 16: total
                // 16, count 19, 19/1.2 is about 15.83, carry about 0.17.
                particleEmitter.carry = total - (count / 1.2f);
                int listIndex = 0;
                while (true) {
                    ArrayList arrayList = this.emitter.pointLists;
                    if (listIndex >= arrayList.size()) {
                        return false;
                    }
                    // Each point list spawns up to count points from its front. With count 19,
                    // lists of 5 and 30 points spawn 5 and 19; the first list is removed and the
                    // second keeps 11.
                    List list = (List) arrayList.get(listIndex);
                    int min = Math.min(count, list.size());
                    for (int spawned = 0; spawned < min; spawned++) {
                        ParticleEmitter owner = this.emitter;
                        owner.spawnParticle((Point) list.get(0));
                        list.remove(0);
                    }
                    if (list.isEmpty()) {
                        arrayList.remove(list);
                        // Stepping back after removal keeps listIndex on the list that moved into
                        // this slot.
                        listIndex--;
                    }
                    listIndex++;
                }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

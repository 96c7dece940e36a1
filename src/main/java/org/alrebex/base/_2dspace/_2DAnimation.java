package org.alrebex.base._2dspace;

/**
 * Thread that calls onStep with the seconds passed since the last step, every 20 ms, until
 * stoped.
 */
abstract class _2DAnimation extends Thread {
    private volatile boolean on = true;
    private long timePrev = System.currentTimeMillis();

    _2DAnimation(String name) {
        setName(name);
    }

    abstract void onStep(float seconds);

    public void stoped() {
        on = false;
        try {
            join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void run() {
        while (on) {
            long timeNew = System.currentTimeMillis();
            onStep((timeNew - timePrev) / 1000.0f);
            timePrev = timeNew;

            try {
                sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }
}

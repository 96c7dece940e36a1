/*
 * Shared semaphore constants: four named marker objects for slot states, plus spin-cycle and
 * segment-size values obtained from y4.a_2.j with kotlinx.coroutines property keys and the numbers
 * 100 and 16.
 */
package app.semaphore;

public abstract class SemaphoreConstants {
	public static final int MAX_SPIN_CYCLES = y4.a_2.j(100,
		12, "kotlinx.coroutines.semaphore.maxSpinCycles");

	public static final H2.e_2 PERMIT = new H2.e_2("PERMIT", 16, false);
	public static final H2.e_2 TAKEN = new H2.e_2("TAKEN", 16, false);
	public static final H2.e_2 BROKEN = new H2.e_2("BROKEN", 16, false);
	public static final H2.e_2 CANCELLED = new H2.e_2("CANCELLED", 16, false);

	public static final int SEGMENT_SIZE = y4.a_2.j(16,
		12, "kotlinx.coroutines.semaphore.segmentSize");
}

/*
 * Holds NO_OWNER, the marker object named for an absent owner.
 */
package app.semaphore;

public abstract class SemaphoreOwner {
	public static final H2.e_2 NO_OWNER = new H2.e_2("NO_OWNER", 16, false);
}

/*
 * Handle through which the service, such as AddonService, is told to stop.
 */
package addon;

public interface ServiceConnection {
	void shutdown();
}

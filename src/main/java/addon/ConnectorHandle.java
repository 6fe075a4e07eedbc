/*
 * Handle through which a connector, such as AddonBinder, is shut down.
 */
package addon;

public interface ConnectorHandle {
	void shutdown();
}

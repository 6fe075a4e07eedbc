/*
 * Android service that builds its helper in onCreate, registers itself with it and starts the
 * add-on. Binding is handed to the helper, onDestroy shuts the helper down, and shutdown() stops
 * the service itself.
 */
package addon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AddonService extends Service implements ServiceConnection {
	private AddonHelper helper;

	@Override
	public void onCreate() {
		super.onCreate();
		this.helper = new AddonHelper(this);
		AddonHelper.setService(this.helper, this);
		this.helper.startAddon();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.helper.onBind(intent);
	}

	@Override
	public void onDestroy() {
		this.helper.shutdown();
		super.onDestroy();
	}

	@Override
	public void shutdown() {
		stopSelf();
	}
}

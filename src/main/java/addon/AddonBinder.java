/*
 * Answers Binder calls for the add-on and refuses every call, by throwing SecurityException, once
 * shut down or when the helper's check on the calling uid returns -1. GET_VERSION replies with the
 * version name read through the helper, and other codes fall through to Binder's default handling.
 */
package addon;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AddonBinder extends Binder implements ConnectorHandle {
	public static final int GET_VERSION = FIRST_CALL_TRANSACTION;

	private final AddonHelper helper;
	/**
	 * Volatile so that a shutdown() on one thread is seen by the Binder threads that run
	 * onTransact.
	 */
	private volatile boolean shutDown;

	public AddonBinder(AddonHelper helper) {
		this.helper = helper;
		AddonHelper.setConnector(helper, this);
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (this.shutDown || AddonHelper.verifyCaller(this.helper, getCallingUid()) == -1) {
			throw new SecurityException("Caller refused");
		}
		if (code == GET_VERSION) {
			reply.writeNoException();
			reply.writeString(AddonHelper.readVersionName(AddonHelper.getAppContext(this.helper)));
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	@Override
	public void shutdown() {
		this.shutDown = true;
	}
}

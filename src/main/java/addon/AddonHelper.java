/*
 * Holds the state of an add-on service: trusted X.509 certificates loaded once at construction,
 * the application context, and the current service and connector handles. onBind hands out an
 * AddonBinder built on this helper, and the static getters and setters let other code read and
 * replace the shared handles. startAddon installs a native logger before logging, and shutdown
 * clears and closes both handles. checkSignature admits a caller by uid only when its package's
 * signing certificate is one of the trusted ones.
 */
package addon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Process;

import com.teamviewer.corelib.logging.NativeLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.security.cert.X509Certificate;

public class AddonHelper {
	public ServiceConnection service;
	public ConnectorHandle connector;
	public final Context appContext;
	public final List<X509Certificate> trustedCertificates;

	public AddonHelper(Context context) {
		List<X509Certificate> certificates = new ArrayList<X509Certificate>();

		// One certificate is loaded per name, in order, and the list is then made unmodifiable so
		// the trust set can't change after construction.
		for (String cert : CertificateConstants.certificateNames) {
			certificates.add(CertificateUtils.loadCertificate(cert));
		}

		this.trustedCertificates = Collections.unmodifiableList(certificates);
		// The application context is kept rather than the given one, so the helper does not hold
		// on to a shorter-lived context.
		this.appContext = context.getApplicationContext();
	}

	public static int verifyCaller(AddonHelper helper, int uid) {
		return helper.checkSignature(uid);
	}

	public static ConnectorHandle getConnector(AddonHelper helper) {
		return helper.connector;
	}

	public static ServiceConnection getService(AddonHelper helper) {
		return helper.service;
	}

	public static Context getAppContext(AddonHelper helper) {
		return helper.appContext;
	}

	public static String readVersionName(Context context) {
		return getVersionName(context);
	}

	/**
	 * Returns the stored value, so a caller can assign and use it in one expression.
	 */
	public static ConnectorHandle setConnector(AddonHelper helper, ConnectorHandle connector) {
		helper.connector = connector;
		return connector;
	}

	public static ServiceConnection setService(AddonHelper helper, ServiceConnection service) {
		helper.service = service;
		return service;
	}

	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();

		try {
			return pm.getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			AddonLog.error("AddonHelper", "Unable to get version for package " + context.getPackageName());
		}
		// Reached only when the package lookup throws, so callers must handle a null version.
		return null;
	}

	public void startAddon() {
		// The native logger is installed first so the startup lines below are written through it.
		NativeLogger nativeLogger = new NativeLogger(AddonLog.getLogDirectory(this.appContext.getApplicationContext()));
		AddonLog.setLogger(nativeLogger);
		AddonLog.info("AddonHelper", "<br/>Addon started");
		AddonLog.info("AddonHelper", "Version: 14.5.90");
	}

	public IBinder onBind(Intent intent) {
		return new AddonBinder(this);
	}

	public void shutdown() {
		// Each field is cleared before its shutdown call, so a repeated shutdown sees null and
		// does not close the same handle twice.
		ServiceConnection serv = this.service;
		this.service = null;

		if (serv != null) {
			serv.shutdown();
		}

		ConnectorHandle conn = this.connector;
		this.connector = null;

		if (conn != null) {
			conn.shutdown();
		}
	}

	// Returns the uid if the calling package is signed with a trusted certificate, otherwise -1.
	public final int checkSignature(int uid) {
		// With no trusted certificates every caller would fail anyway, so this returns -1 early
		// with a clearer log message.
		if ((this.trustedCertificates == null) || (this.trustedCertificates.isEmpty())) {
			AddonLog.error("AddonHelper", "required cert is null");
			return -1;
		}

		PackageManager pm = this.appContext.getPackageManager();
		String packageName = pm.getNameForUid(uid);

		Signature signature = CertificateUtils.getSignature(packageName, pm);
		X509Certificate cert = CertificateUtils.toCertificate(signature);

		// Membership relies on X509Certificate.equals, which compares encoded forms; for example,
		// uid 10123 with a matching certificate returns 10123, and any other certificate returns
		// -1.
		if (this.trustedCertificates.contains(cert)) {
			return uid;
		}

		AddonLog.warning("AddonHelper",
				"checkSignature(): signature mismatch - "
				+ (signature != null ? signature.toCharsString() : "unknown signature"));
		return -1;
	}

	public static boolean hasPermission(Context context, String permission) {
		// The check is made for this process's own pid and uid, not for a binder caller.
		return (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED);
	}
}

/*
 * Robolectric test that drives the service's binder under a faked calling uid. The uid whose
 * package carries the trusted.cer certificate gets the version, another uid is refused, and after
 * onDestroy even the accepted uid is refused.
 */
package addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AddonServiceTest {
	@Test
	public void answersOnlyTrustedCallers() throws Exception {
		AddonService service = Robolectric.setupService(AddonService.class);
		IBinder binder = service.onBind(null);
		PackageInfo info = new PackageInfo();
		info.packageName = "trusted.app";
		// The signature bytes are the DER encoding of the bundled certificate, so they equal that
		// certificate's encoding.
		info.signatures = new Signature[] { new Signature(CertificateUtils.loadCertificate("trusted.cer").getEncoded()) };
		ShadowPackageManager pm = shadowOf(service.getPackageManager());
		pm.installPackage(info);
		pm.setNameForUid(10001, "trusted.app");

		ShadowBinder.setCallingUid(10001);
		assertEquals("14.5.90", getVersion(binder));
		ShadowBinder.setCallingUid(10002);
		assertThrows(SecurityException.class, () -> getVersion(binder));
		// Switching back to the accepted uid means the refusal expected below can only come from
		// the destroyed state, not from the caller check.
		ShadowBinder.setCallingUid(10001);
		service.onDestroy();
		assertThrows(SecurityException.class, () -> getVersion(binder));
	}

	private static String getVersion(IBinder binder) throws Exception {
		Parcel reply = Parcel.obtain();
		binder.transact(AddonBinder.GET_VERSION, Parcel.obtain(), reply, 0);
		reply.readException();
		return reply.readString();
	}
}

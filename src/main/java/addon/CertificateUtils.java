/*
 * Turns certificates from classpath resources or from package signatures into X509Certificate
 * objects. parse returns null on any failure, loadCertificate turns that null into an exception,
 * and toCertificate passes it on.
 */
package addon;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtils {
	public static X509Certificate loadCertificate(String name) {
		// A name without a leading slash resolves against this class's package, so "trusted.cer"
		// is read as addon/trusted.cer.
		X509Certificate cert = parse(CertificateUtils.class.getResourceAsStream(name));
		if (cert == null) {
			throw new IllegalStateException("Unable to load certificate " + name);
		}
		return cert;
	}

	public static Signature getSignature(String packageName, PackageManager pm) {
		try {
			Signature[] signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is used, and an empty array or a failed lookup, such as an
			// unknown package, gives null.
			return (signatures.length > 0) ? signatures[0] : null;
		}
		catch (Exception e) {
			return null;
		}
	}

	public static X509Certificate toCertificate(Signature signature) {
		return (signature == null) ? null : parse(new ByteArrayInputStream(signature.toByteArray()));
	}

	private static X509Certificate parse(InputStream in) {
		try (InputStream stream = in) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(stream);
		}
		catch (Exception e) {
			return null;
		}
	}
}

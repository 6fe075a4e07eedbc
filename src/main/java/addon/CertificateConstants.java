/*
 * Lists certificate resource names; the array holds one entry.
 */
package addon;

public class CertificateConstants {
	public static final String[] certificateNames = { "trusted.cer" };
}

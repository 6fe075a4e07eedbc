/*
 * Sends info, warning and error messages to a NativeLogger once one has been set, and to Android's
 * Log otherwise. The logger is a single static field shared by every caller.
 */
package addon;

import android.content.Context;
import android.util.Log;

import com.teamviewer.corelib.logging.NativeLogger;

import java.io.File;

public class AddonLog {
	private static NativeLogger logger;

	public static File getLogDirectory(Context context) {
		return context.getFilesDir();
	}

	public static void setLogger(NativeLogger nativeLogger) {
		logger = nativeLogger;
	}

	public static void info(String tag, String message) {
		log(Log.INFO, tag, message);
	}

	public static void warning(String tag, String message) {
		log(Log.WARN, tag, message);
	}

	public static void error(String tag, String message) {
		log(Log.ERROR, tag, message);
	}

	/**
	 * Until a logger is set, or after setLogger(null), lines go to logcat at the same priority.
	 */
	private static void log(int priority, String tag, String message) {
		if (logger != null) {
			logger.log(priority, tag, message);
		}
		else {
			Log.println(priority, tag, message);
		}
	}
}

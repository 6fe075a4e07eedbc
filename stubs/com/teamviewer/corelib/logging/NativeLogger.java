// Stand-in for the host app's native logger, which can't be had here: it appends each line to addon.log.
package com.teamviewer.corelib.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NativeLogger {
	private final File file;

	public NativeLogger(File directory) {
		this.file = new File(directory, "addon.log");
	}

	public void log(int priority, String tag, String message) {
		try (FileWriter writer = new FileWriter(this.file, true)) {
			writer.write(priority + " " + tag + ": " + message + "\n");
		}
		catch (IOException e) {
			System.err.println(message);
		}
	}
}

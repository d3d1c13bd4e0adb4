/*
 * Mirrors Android log messages into a text file. Each working level method first checks
 * Log.isLoggable for the tag, then writes to logcat, and appends a timestamped line to the given
 * file path only when logcat reports bytes written. A media scan of the file is requested after
 * each append. All verbose overloads, and the Throwable overloads of every level except error, do
 * nothing.
 */
package com.bratelor.connect.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Logger {

	/**
	 * The instance holds no state; every logging method is static, so getInstance is not needed to
	 * log.
	 */
	private static Logger logger = new Logger();

	private Logger()
	{
		
	}
	
	public static Logger getInstance()
	{
		return logger;
	}
	
	public static void e(Context context, String tag, String msg,String fileName) {
		if (!Log.isLoggable(tag, android.util.Log.ERROR)) {
			return;
		}

		// Log.e returns the number of bytes written to logcat, so a zero or negative result skips
		// the file write.
		if (android.util.Log.e(tag, msg) > 0) {
			logToFile(context, tag, msg, fileName);
		}
	}

	public static void e(Context context, String tag, String msg, Throwable tr, String fileName) {
		if (!Log.isLoggable(tag, android.util.Log.ERROR)) {
			return;
		}

		if (android.util.Log.e(tag, msg, tr) > 0) {
			// The stack trace text goes on the lines after the message, inside the same file
			// entry.
			logToFile(context, tag, msg + "\r\n" + Log.getStackTraceString(tr),
					fileName);
		}
	}

	// No-op
	public static void w(Context context, String tag, String msg,
			Throwable tr, String fileName) {
	}

	public static void w(Context context, String tag, String msg, String fileName) {
		if (!Log.isLoggable(tag, android.util.Log.WARN)) {
			return;
		}

		if (android.util.Log.w(tag, msg) > 0) {
			logToFile(context, tag, msg, fileName);
		}
	}

	// No-op
	public static void i(Context context, String tag, String msg,
			Throwable tr, String fileName) {
	}

	public static void i(Context context, String tag, String msg, String fileName) {
		if (!Log.isLoggable(tag, android.util.Log.INFO)) {
			return;
		}

		if (android.util.Log.i(tag, msg) > 0) {
			logToFile(context, tag, msg, fileName);
		}
	}

	// No-op
	public static void d(Context context, String tag, String msg,
			Throwable tr, String fileName) {
	}

	public static void d(Context context, String tag, String msg, String fileName) {
		if (!Log.isLoggable(tag, android.util.Log.DEBUG)) {
			return;
		}

		if (android.util.Log.d(tag, msg) > 0) {
			logToFile(context, tag, msg, fileName);
		}
	}

	// No-op
	public static void v(Context context, String tag, String msg,
			Throwable tr, String fileName) {
	}

	// No-op
	public static void v(Context context, String tag, String msg, String fileName) {
	}

	private static String getDateTimeStamp() {

		Date dateNow = Calendar.getInstance().getTime();
		// Short date and time in the device's default locale and time zone.
		DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, Locale.getDefault());

		return dateTimeFormat.format(dateNow);
	}

	private static void logToFile(Context context, String tag, String message, String fileName) {
		// BufferedWriter for performance, true to set append to file flag
		try (BufferedWriter buf = new BufferedWriter(new FileWriter(
					fileName, true))) {

			// The widths 1, 2 and 3 are minimum widths that pad shorter strings with leading
			// spaces, so an empty tag becomes two spaces between the brackets.
			buf.append(String.format("%1s [%2s]:%3s\r\n", getDateTimeStamp(),
					tag, message));

			// The writer is closed after every entry, before the scan; an IOException closes it
			// too and is ignored.
			buf.close();

			// The scan is requested only after the entry has been written, and the null callback
			// means its result is not reported.
			MediaScannerConnection.scanFile(context,
					new String[] { fileName.toString() }, null, null);

		} catch (IOException e) {
			// Failures while writing the log file are ignored
		}
	}
}

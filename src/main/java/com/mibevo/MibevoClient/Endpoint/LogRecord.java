/*
 * Carries one log entry as public fields: level, message, source file, function and line, thread,
 * name, categoryName and eventTime. Its equals and hashCode are built from all nine fields, so
 * records can be compared or used as hash keys.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.Objects;

public class LogRecord {

	/** Description: The level of a particular log message.<br><pre>
	           	  Supported values:
				  MIBEVO_LOGLEVEL_FATAL
		          MIBEVO_LOGLEVEL_ERROR
		          MIBEVO_LOGLEVEL_WARNING
		          MIBEVO_LOGLEVEL_INFO
		          MIBEVO_LOGLEVEL_DEBUG
		          MIBEVO_LOGLEVEL_SENT
		          MIBEVO_LOGLEVEL_RECEIVED
		          MIBEVO_LOGLEVEL_ENTER
		          MIBEVO_LOGLEVEL_LEAVE
		          MIBEVO_LOGLEVEL_INVALID
	 */
	public enum LogLevel {
		/**
		 * Constants run from FATAL down, and ordinal() follows this order, so reordering them
		 * changes any ordinal-based comparison.
		 */
		MIBEVO_LOGLEVEL_FATAL,
		MIBEVO_LOGLEVEL_ERROR,
		MIBEVO_LOGLEVEL_WARNING,
		MIBEVO_LOGLEVEL_INFO,
		MIBEVO_LOGLEVEL_DEBUG,
		MIBEVO_LOGLEVEL_SENT,
		MIBEVO_LOGLEVEL_RECEIVED,
		MIBEVO_LOGLEVEL_ENTER,
		MIBEVO_LOGLEVEL_LEAVE,
		MIBEVO_LOGLEVEL_INVALID
	}

	public long categoryName;

	public long eventTime;

	public String file;

	public String functionName;

	public LogLevel level;

	public int line;

	public String message;

	public String name;

	public String threadName;

	public boolean equals(Object object) {
		if (object instanceof LogRecord) {
			// compare the LogRecord
			LogRecord record = (LogRecord) object;
			// Primitive and enum fields compare with ==. A null string field on this object throws
			// NullPointerException.
			if (categoryName == record.categoryName &&
					eventTime == record.eventTime &&
					file.equals(record.file) &&
					functionName.equals(record.functionName) &&
					level == record.level &&
					line == record.line &&
					message.equals(record.message) &&
					name.equals(record.name) &&
					threadName.equals(record.threadName))
				return true;
			else
				return false;
		}

		return false;
	}

	public int hashCode() {
		return Objects.hash(categoryName, eventTime, file, functionName, level, line, message, name, threadName);
	}

}

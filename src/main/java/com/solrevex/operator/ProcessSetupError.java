package com.solrevex.operator;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A problem found when a process checks its setup before it runs. Its message is read from the
 * bundled error messages by its key and filled with the given arguments.
 * 
 */
public class ProcessSetupError {

	/** How serious a setup error is: a warning lets the process run. */
	public enum Severity {
		WARNING, ERROR
	}

	private final Severity severity;

	private final String message;

	public ProcessSetupError(Severity severity, String key, Object[] arguments) {
		this.severity = severity;
		this.message = MessageFormat.format(ResourceBundle.getBundle(UserError.MESSAGES).getString(key), arguments);
	}

	public Severity getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}
}

package com.solrevex.report;

import com.solrevex.operator.OperatorException;

/**
 * Raised when a report cannot be written; its reason says why.
 * 
 */
public class ReportException extends OperatorException {

	private static final long serialVersionUID = 3905712357046581337L;

	public ReportException(String reason) {
		super(reason);
	}

	public String getReason() {
		return getMessage();
	}
}

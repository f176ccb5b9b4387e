package com.solrevex.operator;

/**
 * Raised when an operator cannot complete its work.
 * 
 */
public class OperatorException extends Exception {

	private static final long serialVersionUID = -2617441542839536263L;

	public OperatorException(String message) {
		super(message);
	}
}

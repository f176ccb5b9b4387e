package com.solrevex.parameter;

import com.solrevex.operator.Operator;
import com.solrevex.operator.UserError;

/**
 * Raised when a parameter that must be set has neither a value nor a default.
 * 
 */
public class UndefinedParameterError extends UserError {

	private static final long serialVersionUID = -2954474395356916453L;

	public UndefinedParameterError(Operator operator, String key) {
		super(operator, 205, new Object[] { key });
	}
}

package com.solrevex.operator;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An error the user can mend, such as a missing parameter. Its message is read from the bundled
 * error messages by its code and filled with the given arguments.
 * 
 */
public class UserError extends OperatorException {

	private static final long serialVersionUID = 5349640513523587946L;

	/** The bundle that holds the messages of user errors and process setup errors. */
	public static final String MESSAGES = "com.solrevex.resources.ErrorMessages";

	private final int code;

	public UserError(Operator operator, int code) {
		this(operator, code, new Object[0]);
	}

	public UserError(Operator operator, int code, Object[] arguments) {
		super((operator == null ? "" : operator.getName() + ": ") + "Error " + code + ": "
				+ MessageFormat.format(ResourceBundle.getBundle(MESSAGES).getString(String.valueOf(code)), arguments));
		this.code = code;
	}

	/** Returns the code of this error. */
	public int getCode() {
		return code;
	}
}

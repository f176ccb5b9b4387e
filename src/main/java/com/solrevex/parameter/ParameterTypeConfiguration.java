package com.solrevex.parameter;

import com.solrevex.gui.wizards.ConfigurationWizardCreator;
import com.solrevex.operator.Operator;

import java.util.Map;

/**
 * A parameter without a value of its own: it offers a wizard that configures the operator's other
 * parameters.
 * 
 */
public class ParameterTypeConfiguration extends ParameterType {

	/** The key of this parameter. */
	public static final String PARAMETER_DEFAULT_CONFIGURATION_NAME = "configure_operator";

	private final Class<? extends ConfigurationWizardCreator> wizardCreatorClass;

	private final Operator operator;

	private final Object[] wizardArguments;

	/**
	 * @param parameters
	 *            parameters for the wizard creator; not kept, may be null.
	 * @param wizardArguments
	 *            arguments the wizard needs besides the operator, such as a port.
	 */
	public ParameterTypeConfiguration(Class<? extends ConfigurationWizardCreator> wizardCreatorClass,
			Map<String, String> parameters, Operator operator, Object[] wizardArguments) {
		super(PARAMETER_DEFAULT_CONFIGURATION_NAME, "Configure this operator by means of a wizard.", true, null);
		this.wizardCreatorClass = wizardCreatorClass;
		this.operator = operator;
		this.wizardArguments = wizardArguments;
	}

	/** Creates a new wizard creator of the configured class. */
	public ConfigurationWizardCreator getWizardCreator() {
		try {
			return wizardCreatorClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the wizard creator " + wizardCreatorClass.getName(), e);
		}
	}

	public Operator getOperator() {
		return operator;
	}

	public Object[] getWizardArguments() {
		return wizardArguments;
	}
}

package com.solrevex.gui.wizards;

import com.solrevex.parameter.ParameterTypeConfiguration;

/**
 * Creates the wizard that a ParameterTypeConfiguration offers for its operator.
 * 
 */
public interface ConfigurationWizardCreator {

	/** Opens the wizard for the operator of the given parameter type. */
	public void createConfigurationWizard(ParameterTypeConfiguration type);
}

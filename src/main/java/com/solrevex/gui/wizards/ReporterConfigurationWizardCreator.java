package com.solrevex.gui.wizards;

import com.solrevex.parameter.ParameterTypeConfiguration;

import javax.swing.JOptionPane;

/**
 * Opens the configuration dialog of a Reporter; OK sets what the user chose on the Reporter.
 * 
 */
public class ReporterConfigurationWizardCreator implements ConfigurationWizardCreator {

	@Override
	public void createConfigurationWizard(ParameterTypeConfiguration type) {
		ReporterConfigurationWizard wizard = new ReporterConfigurationWizard(type);
		if (JOptionPane.showConfirmDialog(null, wizard, "Report configuration", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			wizard.apply();
		}
	}
}

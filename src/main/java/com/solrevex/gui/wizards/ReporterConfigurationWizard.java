/*
 * Builds the panel of a Reporter's configuration dialog and writes the user's choices back into
 * that Reporter. The constructor refreshes the process metadata, takes the class connected to the
 * Reporter's input, and preselects either that class's registered type or a generic text type.
 * Choosing a type rebuilds the renderer list, and choosing a renderer refills the parameter table
 * from that renderer's own values. apply then copies the type, the renderer name and the edited
 * pairs into the Reporter's parameters.
 */
package com.solrevex.gui.wizards;

import com.solrevex.gui.renderer.Renderer;
import com.solrevex.gui.renderer.RendererService;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.report.Reporter;
import com.solrevex.parameter.ParameterTypeConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The content of a Reporter's configuration dialog: the reportable type, preselected from what is
 * connected to the Reporter's input, a renderer of that type, and the values of the renderer's
 * parameters.
 * 
 */
public class ReporterConfigurationWizard extends JPanel {

	private static final long serialVersionUID = -6230968207314394475L;

	/**
	 * The operator of the parameter type; apply writes only into its parameters, never into the
	 * renderer.
	 */
	private final Operator reporter;

	/**
	 * Offers every registered type name plus one generic name built from the connected class.
	 */
	private final JComboBox<String> reportableType;

	private final JComboBox<String> rendererName = new JComboBox<String>();

	/**
	 * Only the value column is editable, so each row keeps the parameter name that apply pairs
	 * with its value.
	 */
	private final DefaultTableModel parameters = new DefaultTableModel(new String[] { "Parameter", "Value" }, 0) {

		private static final long serialVersionUID = 4197720433185066376L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}
	};

	private final JTable parameterTable = new JTable(parameters);

	/**
	 * Creates the wizard for the operator of the given type; its first wizard argument is the
	 * input port whose connected object is reported.
	 */
	public ReporterConfigurationWizard(ParameterTypeConfiguration type) {
		super(new BorderLayout(4, 4));
		this.reporter = type.getOperator();
		// An operator not yet added to a process skips the check and may show metadata from an
		// earlier check, or none.
		if (reporter.getProcess() != null) {
			// brings the metadata of what is connected up to date
			reporter.getProcess().checkSetup();
		}
		InputPort input = (InputPort) type.getWizardArguments()[0];
		// Without metadata the class is IOObject, which no registered subclass is assignable from,
		// so the generic entry is preselected unless IOObject itself is registered.
		Class<?> connectedClass = input.getMetaData() == null ? IOObject.class : input.getMetaData().getObjectClass();
		// For a connected Measurements this gives the prefix followed by Measurements.
		String genericType = Reporter.GENERIC_TEXT_PREFIX + connectedClass.getSimpleName();
		List<String> types = new ArrayList<String>(RendererService.getAllReportableObjectNames());
		// The generic entry is appended last, even when the connected class also has a registered
		// type.
		types.add(genericType);
		reportableType = new JComboBox<String>(types.toArray(new String[types.size()]));
		String connectedType = RendererService.getName(connectedClass);
		// Selecting before the listeners are added fires neither of them, hence the explicit
		// updateRenderers below.
		reportableType.setSelectedItem(connectedType == null ? genericType : connectedType);
		reportableType.addActionListener(e -> updateRenderers());
		rendererName.addActionListener(e -> updateParameters());
		updateRenderers();

		JPanel choices = new JPanel(new GridLayout(2, 2, 4, 4));
		choices.add(new JLabel("Reportable type:"));
		choices.add(reportableType);
		choices.add(new JLabel("Renderer:"));
		choices.add(rendererName);
		add(choices, BorderLayout.NORTH);
		parameterTable.setPreferredScrollableViewportSize(new Dimension(360, 100));
		add(new JScrollPane(parameterTable), BorderLayout.CENTER);
	}

	private void updateRenderers() {
		DefaultComboBoxModel<String> names = new DefaultComboBoxModel<String>();
		// An unregistered name yields no renderers, which leaves the combo box and the parameter
		// table empty.
		for (Renderer renderer : RendererService.getRenderers((String) reportableType.getSelectedItem())) {
			names.addElement(renderer.getName());
		}
		// A DefaultComboBoxModel selects the first element added, so the first renderer starts
		// selected.
		rendererName.setModel(names);
		// Called directly so the table follows the new list whether or not replacing the model
		// fires an action event.
		updateParameters();
	}

	private void updateParameters() {
		parameters.setRowCount(0);
		Renderer renderer = getSelectedRenderer();
		if (renderer != null) {
			// Rows show the current values of the registered renderer instance, e.g.
			// decimal_places with 2 for the example's Table renderer.
			for (String key : renderer.getParameters().getKeys()) {
				parameters.addRow(new Object[] { key, renderer.getParameters().getParameter(key) });
			}
		}
	}

	private Renderer getSelectedRenderer() {
		for (Renderer renderer : RendererService.getRenderers((String) reportableType.getSelectedItem())) {
			// A null selection matches no name, so an empty renderer list gives null.
			if (renderer.getName().equals(rendererName.getSelectedItem())) {
				return renderer;
			}
		}
		return null;
	}

	/** Sets the chosen type, renderer and parameter values on the Reporter. */
	public void apply() {
		if (parameterTable.isEditing()) {
			// Commits a value still being typed, so the loop below reads it from the model.
			parameterTable.getCellEditor().stopCellEditing();
		}
		List<String[]> values = new ArrayList<String[]>();
		for (int row = 0; row < parameters.getRowCount(); row++) {
			Object value = parameters.getValueAt(row, 1);
			// Null values stay null and others become strings, giving one name-value pair per row
			// in table order.
			values.add(new String[] { (String) parameters.getValueAt(row, 0), value == null ? null : value.toString() });
		}
		// With no renderers for the type, the renderer name set on the next line is null.
		reporter.setParameter(Reporter.PARAMETER_REPORTABLE_TYPE, reportableType.getSelectedItem());
		reporter.setParameter(Reporter.PARAMETER_RENDERER_NAME, rendererName.getSelectedItem());
		reporter.setParameter(Reporter.PARAMETER_PARAMETERS, values);
		reporter.setParameter(Reporter.PARAMETER_SPECIFIED, true);
	}
}

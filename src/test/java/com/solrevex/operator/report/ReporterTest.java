/*
 * Exercises Reporter, which renders an incoming object with a renderer picked by reportable type
 * and renderer name and then forwards the object from "reportable in" to "reportable out". The run
 * helper wires Source, reporter and Sink and asserts that the object passes through even when
 * reporting is skipped. The tests cover renderer parameters and image size, the generic text view,
 * setup warnings and output metadata, the option dialog, skipping with SEVERE log messages, and
 * error codes 936, 205 and 933.
 */
package com.solrevex.operator.report;

import static com.solrevex.operator.report.ReportFixture.connect;
import static com.solrevex.operator.report.ReportFixture.process;
import static com.solrevex.operator.report.ReportFixture.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.Process;
import com.solrevex.gui.wizards.ReporterConfigurationWizard;
import com.solrevex.gui.wizards.ReporterConfigurationWizardCreator;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.UserError;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReporterTest {

	@TempDir
	File dir;

	private File file() {
		return new File(dir, "r.html");
	}

	/**
	 * PARAMETER_SPECIFIED is set true because the tests show an unspecified reporter skips
	 * reporting.
	 */
	private Reporter reporter(String type, String renderer) {
		Reporter reporter = new Reporter(new OperatorDescription("Reporter"));
		reporter.setParameter(Reporter.PARAMETER_REPORTABLE_TYPE, type);
		reporter.setParameter(Reporter.PARAMETER_RENDERER_NAME, renderer);
		reporter.setParameter(Reporter.PARAMETER_SPECIFIED, true);
		return reporter;
	}

	/** Runs source, reporter and a sink connected to "reportable out"; returns the report. */
	private String run(IOObject object, Reporter reporter) throws Exception {
		ReportFixture.Source source = new ReportFixture.Source(object);
		ReportFixture.Sink sink = new ReportFixture.Sink();
		connect(source, "output", reporter, "reportable in");
		connect(reporter, "reportable out", sink, "input");
		// Uses "report.html", not the "r.html" returned by file(), so the two never mix in one
		// test.
		File report = new File(dir, "report.html");
		process(report, source, reporter, sink).run();
		assertSame(object, sink.received);
		return read(report);
	}

	@Test
	void rendersThroughNamedRendererWithItsParameters() throws Exception {
		Reporter reporter = reporter("Sample", "Echo");
		// The key/value pair overrides Echo's default prefix ">". A width of 300 with the default
		// height of 600 gives "#sample result 300x600", and the header joins type and renderer
		// name.
		reporter.setParameter(Reporter.PARAMETER_PARAMETERS, Collections.singletonList(new String[] { "prefix", "#" }));
		reporter.setParameter(Reporter.PARAMETER_IMAGE_WIDTH, 300);
		assertTrue(run(new ReportFixture.Sample(), reporter).contains("<p><b>Sample Echo</b></p>\n<pre>#sample result 300x600</pre>"));
	}

	@Test
	void genericTextHeaderIsNameOrClassName() throws Exception {
		// A type with GENERIC_TEXT_PREFIX needs no renderer name. Sample shows its getName and
		// toResultString, while Plain shows its class name and toString.
		Reporter result = reporter(Reporter.GENERIC_TEXT_PREFIX + "Sample", null);
		assertTrue(run(new ReportFixture.Sample(), result).contains("<p><b>Sample Text View</b></p>\n<pre>sample result</pre>"));
		Reporter plain = reporter(Reporter.GENERIC_TEXT_PREFIX + "Plain", null);
		assertTrue(run(new ReportFixture.Plain(), plain).contains("<p><b>Plain Text View</b></p>\n<pre>plain object</pre>"));
	}

	@Test
	void setupCheckWarnsOfWrongTypeAndAssumesConfiguredTypeWhenUnconnected() throws Exception {
		// Generic text of Sample with a connected Sample is the only case that triggers a warning;
		// the two unconnected reporters add none.
		Reporter connected = reporter(Reporter.GENERIC_TEXT_PREFIX + "Sample", null);
		ReportFixture.Source source = new ReportFixture.Source(new ReportFixture.Sample());
		connect(source, "output", connected, "reportable in");
		Reporter unconnected = reporter("Sample", "Echo");
		Reporter unknown = reporter("nothing", "Echo");
		unconnected.setParameter(Reporter.PARAMETER_SPECIFIED, false);
		unknown.setParameter(Reporter.PARAMETER_SPECIFIED, false);
		Process process = process(file(), source, connected, unconnected, unknown);
		List<ProcessSetupError> errors = process.checkSetup();
		assertEquals(1, errors.size());
		assertEquals(ProcessSetupError.Severity.WARNING, errors.get(0).getSeverity());
		assertEquals("The report type '--- Generic Text: Sample' is selected, but the connected object is of type 'Sample'.",
				errors.get(0).getMessage());
		// When unconnected, the output metadata is assumed from the configured type, and it falls
		// back to IOObject for the unknown type "nothing".
		assertEquals(ReportFixture.Sample.class,
				unconnected.getOutputPorts().getPortByName("reportable out").getMetaData().getObjectClass());
		assertEquals(IOObject.class,
				unknown.getOutputPorts().getPortByName("reportable out").getMetaData().getObjectClass());
		try (ReportFixture.LogCapture log = new ReportFixture.LogCapture()) {
			process.run();
			// At run time the same warning is logged first, and reporting still goes ahead.
			assertEquals("WARNING " + errors.get(0).getMessage(), log.messages.get(0));
		}
		assertTrue(read(file()).contains("Sample Text View"));
	}

	@Test
	void optionDialogSetsTypeRendererParametersAndSpecified() throws Exception {
		Reporter reporter = new Reporter(new OperatorDescription("Reporter"));
		ReportFixture.Source source = new ReportFixture.Source(new ReportFixture.Sample());
		connect(source, "output", reporter, "reportable in");
		Process process = process(file(), source, reporter);
		ParameterTypeConfiguration configuration = null;
		// The loop keeps the last ParameterTypeConfiguration found; a missing one would make the
		// next line throw NullPointerException.
		for (ParameterType type : reporter.getParameterTypes()) {
			if (type instanceof ParameterTypeConfiguration) {
				configuration = (ParameterTypeConfiguration) type;
			}
		}
		assertInstanceOf(ReporterConfigurationWizardCreator.class, configuration.getWizardCreator());
		ReporterConfigurationWizard wizard = new ReporterConfigurationWizard(configuration);
		List<Component> components = new ArrayList<Component>();
		collect(wizard, components);
		// Components are collected depth first, so this takes the first combo box and table in
		// that order.
		JComboBox<?> types = (JComboBox<?>) components.stream().filter(c -> c instanceof JComboBox).findFirst().get();
		JTable table = (JTable) components.stream().filter(c -> c instanceof JTable).findFirst().get();
		// The type is preselected from the class of the connected object.
		assertEquals("Sample", types.getSelectedItem());
		types.setSelectedItem(Reporter.GENERIC_TEXT_PREFIX + "Sample");
		// A generic text type lists no renderer parameters, while "Sample" shows Echo's "prefix"
		// row.
		assertEquals(0, table.getRowCount());
		types.setSelectedItem("Sample");
		assertEquals("prefix", table.getValueAt(0, 0));
		table.setValueAt("+", 0, 1);
		wizard.apply();
		// Applying the wizard marks the reporter as specified. The run then shows Echo with prefix
		// "+" at the default 800 by 600.
		assertTrue(reporter.getParameterAsBoolean(Reporter.PARAMETER_SPECIFIED));
		process.run();
		assertTrue(read(file()).contains("<p><b>Sample Echo</b></p>\n<pre>+sample result 800x600</pre>"));
	}

	/**
	 * A pre-order walk of the whole component tree.
	 */
	private static void collect(Container container, List<Component> components) {
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				collect((Container) component, components);
			}
		}
	}

	@Test
	void unsetTypeUnspecifiedReportOrUnknownRendererIsLoggedAndSkipped() throws Exception {
		Reporter unspecified = reporter("Sample", "Echo");
		unspecified.setParameter(Reporter.PARAMETER_SPECIFIED, false);
		// A null type logs the same "No report specified" message as an unspecified reporter, even
		// though a renderer name is given.
		Reporter untyped = reporter(null, "Bullets");
		Reporter unknownRenderer = reporter("Sample", "Chart");
		try (ReportFixture.LogCapture log = new ReportFixture.LogCapture()) {
			assertFalse(run(new ReportFixture.Sample(), unspecified).contains("<p>"));
			assertFalse(run(new ReportFixture.Sample(), untyped).contains("<p>"));
			assertFalse(run(new ReportFixture.Sample(), unknownRenderer).contains("<p>"));
			String skipped = "SEVERE Reporter: No report specified: skipping reporting operator. "
					+ "Please make all necessary settings in the option dialog.";
			// Messages appear in run order, each prefixed by the operator name, and no report
			// section is written.
			assertEquals(List.of(skipped, skipped,
					"SEVERE Reporter: Renderer with name 'Chart' not found: skipping reporting operator..."), log.messages);
		}
	}

	@Test
	void errorsOfReportRendererAndParameters() throws Exception {
		// The "Broken" renderer fails with 936, and the message ends right after "type ".
		UserError failed = assertThrows(UserError.class, () -> run(new ReportFixture.Sample(), reporter("Sample", "Broken")));
		assertEquals(936, failed.getCode());
		assertTrue(failed.getMessage().endsWith("Reporting failed: Cannot report an item of type "), failed.getMessage());
		// An empty renderer name is treated as unset and fails with 205.
		UserError unnamed = assertThrows(UserError.class, () -> run(new ReportFixture.Sample(), reporter("Sample", "")));
		assertEquals(205, unnamed.getCode());
		assertTrue(unnamed.getMessage().contains(Reporter.PARAMETER_RENDERER_NAME));
		Reporter missing = reporter("Sample", "Echo");
		missing.setParameter(Reporter.PARAMETER_REPORT_NAME, "missing");
		// An unknown report name gives 933, the same code the other report operators use.
		assertEquals(933, assertThrows(UserError.class, () -> run(new ReportFixture.Sample(), missing)).getCode());
	}
}

/*
 * Builds a seven-operator process in code, registers a table renderer for a custom measurement
 * type, and runs the process into one report stream named "Weather report" written to the file in
 * args[0]. Data flows along one chain of port connections: the source, the section, two texts, a
 * page break and then two Reporters. The operators are added in that same order because the
 * process checks metadata and calls doWork in the order operators were added. The optional
 * configuration dialog needs the operators already added to the process, so it comes after them
 * and before the run.
 */
import com.solrevex.Process;
import com.solrevex.gui.renderer.DefaultReadable;
import com.solrevex.gui.renderer.Renderer;
import com.solrevex.gui.renderer.RendererService;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.ResultObject;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.operator.report.PagebreakReporter;
import com.solrevex.operator.report.Reporter;
import com.solrevex.operator.report.SectionReporter;
import com.solrevex.operator.report.TextReporter;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeConfiguration;
import com.solrevex.parameter.Parameters;
import com.solrevex.report.ReportStream;
import com.solrevex.report.Reportable;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

/**
 * Runs a small report process and leaves its HTML report at the path given as first argument. With
 * "--configure" as second argument, the option dialog of the table Reporter opens before the run.
 */
public class ReportExample {

	public static void main(String[] args) throws Exception {
		// The list holds one MeasurementsTable instance, so every lookup of the Measurements
		// renderers returns that same object and its parameter values.
		RendererService.registerRenderers("Measurements", Measurements.class,
				Collections.<Renderer> singletonList(new MeasurementsTable()));

		Process process = new Process();
		// This is the process's only stream, so a lookup with a null or empty name also finds it.
		process.addReportStream(new ReportStream("Weather report", new File(args[0])));

		MeasurementsSource source = new MeasurementsSource();
		SectionReporter section = new SectionReporter(new OperatorDescription("Section"));
		section.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_NAME, "Temperatures of the week");
		section.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL, "Level 2");
		TextReporter notes = new TextReporter(new OperatorDescription("Notes"));
		notes.setParameter(TextReporter.PARAMETER_REPORT_TEXT_HEADER, "Notes");
		notes.setParameter(TextReporter.PARAMETER_REPORT_TEXT, "Values are in degrees Celsius & <rounded>.");
		TextReporter station = new TextReporter(new OperatorDescription("Station"));
		station.setParameter(TextReporter.PARAMETER_REPORT_TEXT, "<p>Measured at <i>station 4</i>.</p>");
		// Unlike the notes, whose text holds a bare & and <, the station text carries markup and
		// is flagged as already in the target encoding.
		station.setParameter(TextReporter.PARAMETER_IS_IN_TARGET_ENCODING, true);
		PagebreakReporter pagebreak = new PagebreakReporter(new OperatorDescription("Page break"));
		Reporter table = new Reporter(new OperatorDescription("Table"));
		table.setParameter(Reporter.PARAMETER_REPORTABLE_TYPE, "Measurements");
		table.setParameter(Reporter.PARAMETER_RENDERER_NAME, "Table");
		// A list parameter is a list of String[] pairs of name and value; this pair names the
		// renderer's decimal_places parameter with value 1, against the renderer's own default of
		// 2.
		table.setParameter(Reporter.PARAMETER_PARAMETERS,
				Collections.singletonList(new String[] { "decimal_places", "1" }));
		table.setParameter(Reporter.PARAMETER_SPECIFIED, true);
		Reporter text = new Reporter(new OperatorDescription("Text"));
		// The type name is the generic text prefix followed by Measurements, the same string the
		// configuration wizard builds from the simple name of the connected class Measurements.
		text.setParameter(Reporter.PARAMETER_REPORTABLE_TYPE, Reporter.GENERIC_TEXT_PREFIX + "Measurements");
		text.setParameter(Reporter.PARAMETER_SPECIFIED, true);

		connect(source, "output", section, "through 1");
		connect(section, "through 1", notes, "through 1");
		connect(notes, "through 1", station, "through 1");
		connect(station, "through 1", pagebreak, "through 1");
		connect(pagebreak, "through 1", table, "reportable in");
		connect(table, "reportable out", text, "reportable in");
		for (Operator operator : new Operator[] { source, section, notes, station, pagebreak, table, text }) {
			process.addOperator(operator);
		}

		// Checking the length first keeps a one-argument call from indexing past the array.
		if (args.length > 1 && args[1].equals("--configure")) {
			for (ParameterType type : table.getParameterTypes()) {
				if (type instanceof ParameterTypeConfiguration) {
					ParameterTypeConfiguration configuration = (ParameterTypeConfiguration) type;
					// The wizard constructor calls checkSetup on the table's process, so the table
					// must already be added to the process for its input metadata to be current.
					configuration.getWizardCreator().createConfigurationWizard(configuration);
				}
			}
		}
		process.run();
		// The exit ends the JVM even if the dialog left Swing threads running; when run throws,
		// main ends with that exception and this line is not reached.
		System.exit(0);
	}

	private static void connect(Operator from, String outputName, Operator to, String inputName) {
		from.getOutputPorts().getPortByName(outputName).connectTo(to.getInputPorts().getPortByName(inputName));
	}

	/** Temperatures of one week. */
	static class Measurements implements ResultObject {

		private final double[] values = { 21.25, 22.5, 19.75, 18.0, 20.125 };

		@Override
		public String getName() {
			return "Temperatures";
		}

		@Override
		public String toResultString() {
			// Yields a header "Temperatures (5 days):" followed by each value on its own indented
			// line, printed by Double's own formatting, e.g. 18.0 and 20.125.
			StringBuilder text = new StringBuilder("Temperatures (" + values.length + " days):");
			for (double value : values) {
				text.append("\n  ").append(value);
			}
			return text.toString();
		}
	}

	/** Renders measurements as an HTML table; its parameter decimal_places sets their precision. */
	static class MeasurementsTable implements Renderer {

		private final Parameters parameters = new Parameters();

		MeasurementsTable() {
			// The value is stored as a string because createReportable splices it into a format
			// pattern.
			parameters.setParameter("decimal_places", "2");
		}

		@Override
		public String getName() {
			return "Table";
		}

		@Override
		public Parameters getParameters() {
			return parameters;
		}

		@Override
		public Reportable createReportable(IOObject renderable, IOContainer ioContainer, int desiredWidth,
				int desiredHeight) {
			// With the default "2" this yields "%.2f", so 20.125 becomes 20.13; Locale.US keeps
			// the decimal separator a dot whatever the default locale is.
			String format = "%." + parameters.getParameter("decimal_places") + "f";
			StringBuilder html = new StringBuilder("<table border=\"1\" style=\"max-width: " + desiredWidth + "px\">");
			// The cast holds only for Measurements objects, the one class this renderer is
			// registered for.
			for (double value : ((Measurements) renderable).values) {
				html.append("<tr><td>").append(String.format(Locale.US, format, value)).append("</td></tr>");
			}
			// true marks the HTML as already in the target encoding, so the table markup is
			// written as it is rather than escaped.
			return new DefaultReadable(html.append("</table>").toString(), true);
		}
	}

	/** Delivers the measurements to its output. */
	static class MeasurementsSource extends Operator {

		/**
		 * Field initializers run after Operator's constructor, so the port list already exists
		 * here, and the port exists before the rule in the constructor body refers to it.
		 */
		private final OutputPort output = getOutputPorts().createPort("output");

		MeasurementsSource() {
			super(new OperatorDescription("Source"));
			// checkSetup runs this rule before any doWork, so downstream ports see Measurements
			// metadata before any real data exists.
			getTransformer().addRule(() -> output.deliverMD(new MetaData(Measurements.class)));
		}

		@Override
		public void doWork() {
			// Delivers a fresh object on each run; its values are fixed in the field initializer.
			output.deliver(new Measurements());
		}
	}
}

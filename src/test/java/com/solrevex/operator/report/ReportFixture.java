/*
 * Supplies what the report tests build processes from: Source delivers one fixed object and
 * declares its class as metadata, Sink keeps whatever reaches its input, process() registers one
 * report stream named "report" before adding the operators in order, and LogCapture records log
 * messages while it is open. The static block registers the renderers "Echo" and "Broken" for the
 * type "Sample". That block runs when ReportFixture itself is initialized, for example on the
 * first call to process, connect or read, and not when only a nested class such as Sample is
 * loaded.
 */
package com.solrevex.operator.report;

import com.solrevex.Process;
import com.solrevex.gui.renderer.DefaultReadable;
import com.solrevex.gui.renderer.Renderer;
import com.solrevex.gui.renderer.RendererService;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.ResultObject;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.parameter.Parameters;
import com.solrevex.report.ReportStream;
import com.solrevex.report.Reportable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Objects, renderers and operators that the report tests run in a process. */
class ReportFixture {

	/**
	 * The static reference keeps this logger from being garbage collected, which would drop the
	 * handlers LogCapture adds. Records from loggers named below com.solrevex reach those handlers
	 * through the parent chain.
	 */
	static final Logger LOGGER = Logger.getLogger("com.solrevex");

	/** A result whose renderer "Echo" writes its prefix parameter before the result text. */
	static class Sample implements ResultObject {

		@Override
		public String getName() {
			return "Sample";
		}

		@Override
		public String toResultString() {
			return "sample result";
		}
	}

	/**
	 * Not a ResultObject, so Echo's cast would fail on it; the tests only report it through the
	 * generic text view.
	 */
	static class Plain implements IOObject {

		@Override
		public String toString() {
			return "plain object";
		}
	}

	/**
	 * Output is prefix, result text, then " WxH". With the default prefix and an 800 by 600 size
	 * this gives ">sample result 800x600".
	 */
	static class Echo implements Renderer {

		/**
		 * The prefix is read from here at render time, so whatever changes these parameters before
		 * rendering decides the prefix.
		 */
		private final Parameters parameters = new Parameters();

		private final String name;

		Echo(String name) {
			this.name = name;
			parameters.setParameter("prefix", ">");
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Parameters getParameters() {
			return parameters;
		}

		@Override
		public Reportable createReportable(IOObject renderable, IOContainer container, int width, int height) {
			// The instance registered as "Broken" returns a Reportable with no text, which the
			// tests expect to make reporting fail with code 936.
			if (name.equals("Broken")) {
				return new Reportable() {};
			}
			// The unchecked cast means only ResultObject inputs can be rendered; anything else
			// throws ClassCastException.
			return new DefaultReadable(parameters.getParameter("prefix") + ((ResultObject) renderable).toResultString()
					+ " " + width + "x" + height);
		}
	}

	static {
		RendererService.registerRenderers("Sample", Sample.class,
				Arrays.<Renderer> asList(new Echo("Echo"), new Echo("Broken")));
	}

	static class Source extends Operator {

		final OutputPort output = getOutputPorts().createPort("output");

		private final IOObject object;

		Source(IOObject object) {
			super(new OperatorDescription("Source"));
			this.object = object;
			// Declaring the object's class as metadata lets checkSetup see the real type
			// downstream before the process runs.
			getTransformer().addRule(() -> output.deliverMD(new MetaData(object.getClass())));
		}

		@Override
		public void doWork() {
			output.deliver(object);
		}
	}

	static class Sink extends Operator {

		final InputPort input = getInputPorts().createPort("input");

		IOObject received;

		Sink() {
			super(new OperatorDescription("Sink"));
		}

		@Override
		public void doWork() {
			// Keeps the received instance so tests can assert it arrived unchanged.
			received = input.getDataOrNull(IOObject.class);
		}
	}

	/** Creates a process with one report stream "report" written to the given file. */
	static Process process(File file, Operator... operators) throws Exception {
		Process process = new Process();
		// The stream is added before the operators, so with no other stream it is the last one,
		// which an empty report name selects.
		process.addReportStream(new ReportStream("report", file));
		for (Operator operator : operators) {
			process.addOperator(operator);
		}
		return process;
	}

	static void connect(Operator from, String outputName, Operator to, String inputName) {
		// An unknown port name fails here with a NullPointerException, because getPortByName
		// returns null for absent ports.
		from.getOutputPorts().getPortByName(outputName).connectTo(to.getInputPorts().getPortByName(inputName));
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Collects the messages logged below com.solrevex until it is closed. */
	static class LogCapture extends Handler implements AutoCloseable {

		final List<String> messages = new ArrayList<String>();

		LogCapture() {
			// Registering in the constructor and removing in close limits capture to a
			// try-with-resources block.
			LOGGER.addHandler(this);
		}

		@Override
		public void publish(LogRecord record) {
			// Stores level name plus the unformatted message, for example "WARNING some text".
			messages.add(record.getLevel() + " " + record.getMessage());
		}

		@Override
		public void flush() {}

		@Override
		public void close() {
			LOGGER.removeHandler(this);
		}
	}
}

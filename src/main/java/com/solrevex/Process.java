package com.solrevex;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.report.ReportStream;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A process: operators that run in the order they were added, and the named reports they write
 * into.
 * 
 */
public class Process {

	private static final Logger LOGGER = Logger.getLogger(Process.class.getName());

	private final List<Operator> operators = new ArrayList<Operator>();

	private final List<ReportStream> reportStreams = new ArrayList<ReportStream>();

	public void addOperator(Operator operator) {
		operators.add(operator);
		operator.setProcess(this);
	}

	public void addReportStream(ReportStream reportStream) {
		reportStreams.add(reportStream);
	}

	/**
	 * Returns the report stream with the given name; for a null or empty name the one added last.
	 * Returns null if there is none.
	 */
	public ReportStream getReportStream(String name) {
		if (name == null || name.isEmpty()) {
			return reportStreams.isEmpty() ? null : reportStreams.get(reportStreams.size() - 1);
		}
		for (ReportStream reportStream : reportStreams) {
			if (reportStream.getName().equals(name)) {
				return reportStream;
			}
		}
		return null;
	}

	/**
	 * Carries metadata along the connections, operator by operator, and returns the errors that
	 * the input ports' preconditions found.
	 */
	public List<ProcessSetupError> checkSetup() {
		List<ProcessSetupError> errors = new ArrayList<ProcessSetupError>();
		for (Operator operator : operators) {
			for (InputPort inputPort : operator.getInputPorts().getAllPorts()) {
				errors.addAll(inputPort.checkPreconditions());
			}
			operator.getTransformer().transformMetaData();
		}
		return errors;
	}

	/**
	 * Checks the setup and logs its errors, then runs the operators in order. The report streams
	 * are finished at the end, also when an operator fails.
	 */
	public void run() throws OperatorException {
		for (ProcessSetupError error : checkSetup()) {
			LOGGER.log(error.getSeverity() == ProcessSetupError.Severity.WARNING ? Level.WARNING : Level.SEVERE,
					error.getMessage());
		}
		try {
			for (Operator operator : operators) {
				operator.doWork();
			}
		} finally {
			for (ReportStream reportStream : reportStreams) {
				reportStream.finish();
			}
		}
	}
}

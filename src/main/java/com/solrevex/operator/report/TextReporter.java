package com.solrevex.operator.report;

import com.solrevex.gui.renderer.DefaultReadable;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.DummyPortPairExtender;
import com.solrevex.operator.ports.PortPairExtender;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.parameter.ParameterTypeText;
import com.solrevex.parameter.TextType;
import com.solrevex.report.ReportException;
import com.solrevex.report.ReportStream;

import java.util.List;

/**
 * Appends a text to an report with a specified name.
 * 
 */
public class TextReporter extends Operator {

	/** The parameter name for &quot;Specifies the name of the report to append this text.&quot; */
	public static final String PARAMETER_REPORT_NAME = "report_name";

	/** The parameter name for &quot;The header for the text which should be additionally reported.&quot; */
	public static final String PARAMETER_REPORT_TEXT_HEADER = "report_text_header";

	/** The parameter name for &quot;The text which should be additionally reported.&quot; */
	public static final String PARAMETER_REPORT_TEXT = "report_text";

	/**
	 * The parameter name for
	 * &quot;Indicates that this text is already in target encoding and should not be transformed during reporting.&quot;
	 */
	public static final String PARAMETER_IS_IN_TARGET_ENCODING = "is_in_target_encoding";

	/**
	 * Extender of pass-through port pairs, so data flows past this operator unchanged.
	 */
	private PortPairExtender dummyPortPair = new DummyPortPairExtender("through", getInputPorts(), getOutputPorts());

	public TextReporter(OperatorDescription description) {
		super(description);
		dummyPortPair.start();
		getTransformer().addRule(dummyPortPair.makePassThroughRule());
	}

	@Override
	public void doWork() throws OperatorException {
		String reportName = getParameterAsString(PARAMETER_REPORT_NAME);
		ReportStream stream = getProcess().getReportStream(reportName);
		if (stream == null) {
			// A missing report stream aborts with user error 933 before any text is appended.
			throw new UserError(this, 933);
		}
		// The header stays null when the parameter is unset, and append receives null in that
		// case.
		String header = null;
		if (isParameterSet(PARAMETER_REPORT_TEXT_HEADER)) {
			header = getParameterAsString(PARAMETER_REPORT_TEXT_HEADER);
		}
		try {
			// Width and height are passed as -1 here, unlike the positive sizes Reporter uses. The
			// encoding flag travels with the text into DefaultReadable.
			stream.append(header, new DefaultReadable(getParameterAsString(PARAMETER_REPORT_TEXT),
					getParameterAsBoolean(PARAMETER_IS_IN_TARGET_ENCODING)), -1, -1);
		} catch (ReportException e) {
			// Data is passed through only after a successful append; a ReportException becomes
			// user error 936 with its reason.
			throw new UserError(this, 936, new Object[] { e.getReason() });
		}

		// pass data through
		dummyPortPair.passDataThrough();
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeString(PARAMETER_REPORT_NAME, "Specifies the name of the report to append this text.",
				true));
		types.add(new ParameterTypeString(PARAMETER_REPORT_TEXT_HEADER,
				"The header for the text which should be additionally reported.", true));
		// The text itself is required; the report name and header are optional.
		types.add(new ParameterTypeText(PARAMETER_REPORT_TEXT,
				"The text which should be additionally reported.", TextType.PLAIN, false));
		// Defaults to false, so the text is treated as not yet in target encoding unless this is
		// set.
		types.add(new ParameterTypeBoolean(PARAMETER_IS_IN_TARGET_ENCODING,
				"Indicates that this text is already in target encoding and should not be transformed during reporting.",
				false, true));
		return types;
	}
}

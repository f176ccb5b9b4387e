/*
 * Appends a page break to the report stream named by the report_name parameter, then forwards
 * whatever arrived on the "through" input ports to the matching output ports. The pass-through
 * rule set up in the constructor carries metadata along the same path.
 */
package com.solrevex.operator.report;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.DummyPortPairExtender;
import com.solrevex.operator.ports.PortPairExtender;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.report.ReportStream;

import java.util.List;

/**
 * Adds a pagebreak to a report.
 * 
 */
public class PagebreakReporter extends Operator {

	/** The parameter name for &quot;Specifies the name of the report to append this text.&quot; */
	public static final String PARAMETER_REPORT_NAME = "report_name";

	/**
	 * Port pairs with the "through" prefix; the constructor starts this extender before building
	 * the pass-through rule from it.
	 */
	private PortPairExtender dummyPortPair = new DummyPortPairExtender("through", getInputPorts(), getOutputPorts());

	public PagebreakReporter(OperatorDescription description) {
		super(description);
		dummyPortPair.start();
		getTransformer().addRule(dummyPortPair.makePassThroughRule());
	}

	@Override
	public void doWork() throws OperatorException {
		String reportName = getParameterAsString(PARAMETER_REPORT_NAME);
		ReportStream stream = getProcess().getReportStream(reportName);
		// A report name with no stream fails with user error 933 before the page break, and no
		// data is passed through.
		if (stream == null) {
			throw new UserError(this, 933);
		}
		stream.addPageBreak();

		// pass data through
		dummyPortPair.passDataThrough();
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeString(PARAMETER_REPORT_NAME, "Specifies the name of the report to append this text.",
				true));
		return types;
	}
}

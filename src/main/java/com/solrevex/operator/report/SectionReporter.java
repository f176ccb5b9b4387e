/*
 * Starts a new section in the report stream named by report_name, using the section name and level
 * parameters, then passes the "through" port data on unchanged. A missing stream or a
 * ReportException from the stream ends in a user error before any data is passed on.
 */
package com.solrevex.operator.report;

import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.DummyPortPairExtender;
import com.solrevex.operator.ports.PortPairExtender;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.report.ReportException;
import com.solrevex.report.ReportStream;

import java.util.List;

/**
 * Adds a section to a report.
 * 
 */
public class SectionReporter extends Operator {

	/** The parameter name for &quot;Specifies the name of the report to append this text.&quot; */
	public static final String PARAMETER_REPORT_NAME = "report_name";

	/** The parameter name for &quot;The name of the new section.&quot; */
	public static final String PARAMETER_REPORT_SECTION_NAME = "report_section_name";

	/** The parameter name for &quot;Indicates the section level.&quot; */
	public static final String PARAMETER_REPORT_SECTION_LEVEL = "report_section_level";

	/**
	 * The labels offered by the section level category parameter, with index 0 as the default.
	 */
	public static final String[] SECTION_LEVELS = new String[] { "Level 1", "Level 2", "Level 3", "Level 4", "Level 5" };

	private PortPairExtender dummyPortPair = new DummyPortPairExtender("through", getInputPorts(), getOutputPorts());

	public SectionReporter(OperatorDescription description) {
		super(description);
		dummyPortPair.start();
		getTransformer().addRule(dummyPortPair.makePassThroughRule());
	}

	@Override
	public void doWork() throws OperatorException {
		String reportName = getParameterAsString(PARAMETER_REPORT_NAME);
		ReportStream stream = getProcess().getReportStream(reportName);
		if (stream == null) {
			throw new UserError(this, 933);
		}

		String sectionName = getParameterAsString(PARAMETER_REPORT_SECTION_NAME);
		// The level is read as an int from the category parameter and passed unchanged to
		// startSection.
		int sectionLevel = getParameterAsInt(PARAMETER_REPORT_SECTION_LEVEL);

		try {
			// If the stream rejects the section, its reason goes into user error 936, and the data
			// is not passed through.
			stream.startSection(sectionName, sectionLevel);
		} catch (ReportException e) {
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
		// Unlike report_name, the section name parameter is created with optional set to false.
		types.add(new ParameterTypeString(PARAMETER_REPORT_SECTION_NAME, "The name of the new section.", false));
		types.add(new ParameterTypeCategory(PARAMETER_REPORT_SECTION_LEVEL, "Indicates the section level.",
				SECTION_LEVELS, 0));
		return types;
	}
}

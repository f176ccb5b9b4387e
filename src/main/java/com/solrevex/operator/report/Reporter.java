/*
 * Renders the object on the "reportable in" port into a named report stream and always hands the
 * same object on to "reportable out" first. Hidden parameters choose the reportable type name, a
 * renderer and that renderer's settings. getSelectedIOClass turns the type name into an IOObject
 * class for metadata. A type name containing the generic-text prefix skips renderers and writes
 * the object's text form instead. Setup checks only warn about a mismatched type; at run time, an
 * unset type or a missing renderer is logged and skipped, while a missing stream, type name,
 * renderer name or object is a user error.
 */
package com.solrevex.operator.report;

import com.solrevex.gui.renderer.DefaultReadable;
import com.solrevex.gui.renderer.Renderer;
import com.solrevex.gui.renderer.RendererService;
import com.solrevex.gui.wizards.ReporterConfigurationWizardCreator;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ResultObject;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.AbstractPrecondition;
import com.solrevex.operator.ports.metadata.CompatibilityLevel;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeConfiguration;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.ParameterTypeList;
import com.solrevex.parameter.ParameterTypeString;
import com.solrevex.parameter.ParameterTypeStringCategory;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.report.ReportException;
import com.solrevex.report.ReportStream;
import com.solrevex.report.Reportable;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Reporter extends Operator {

	/** Metadata for the reporter. The corresponding IO class changes with the selected reportable type. */
	public static class ParameterDependedMetaData extends MetaData {

		private static final long serialVersionUID = 127269639240005915L;

		/**
		 * Transient, so a serialized copy of this metadata does not carry the operator with it.
		 */
		private transient Reporter owner;

		public ParameterDependedMetaData(Reporter reporter) {
			this.owner = reporter;
		}

		@Override
		public Class<? extends IOObject> getObjectClass() {
			return owner.getSelectedIOClass();
		}
	}

	/**
	 * doWork treats any reportable type name containing this text anywhere, found by indexOf, as a
	 * request for plain text output.
	 */
	public static final String GENERIC_TEXT_PREFIX = "--- Generic Text: ";

	/** The parameter name for &quot;Specifies the name of the report to append this text.&quot; */
	public static final String PARAMETER_REPORT_NAME = "report_name";

	/** The parameter name for &quot;The header for the item which should be additionally reported.&quot; */
	public static final String PARAMETER_REPORT_ITEM_HEADER = "report_item_header";

	/**
	 * The parameter name for
	 * &quot;The class of report item which should be exported.&quot;
	 */
	public static final String PARAMETER_REPORTABLE_TYPE = "reportable_type";

	/** The parameter name for &quot;The name of the renderer which should be exported.&quot; */
	public static final String PARAMETER_RENDERER_NAME = "renderer_name";

	/**
	 * The parameter name for
	 * &quot;The parameters.&quot;
	 */
	public static final String PARAMETER_PARAMETERS = "parameters";

	/** The parameter name for &quot;The value specifications for the parameters.&quot; */
	public static final String PARAMETER_VALUE = "value";

	/**
	 * The parameter name for
	 * &quot;The width of images (if applicable) created by this reporter.&quot;
	 */
	public static final String PARAMETER_IMAGE_WIDTH = "image_width";

	/**
	 * The parameter name for
	 * &quot;The height of images (if applicable) created by this reporter.&quot;
	 */
	public static final String PARAMETER_IMAGE_HEIGHT = "image_height";

	/**
	 * Hidden parameter indicating if a report has been chosen.
	 */
	public static final String PARAMETER_SPECIFIED = "specified";

	/** The parameter name for &quot;The name of the parameter.&quot; */
	public static final String PARAMETER_NAME = "name";

	private InputPort reportableInput = getInputPorts().createPort("reportable in");
	private OutputPort reportableOutput = getOutputPorts().createPort("reportable out");

	public Reporter(OperatorDescription description) {
		super(description);
		// The precondition never rejects input: isCompatible always returns true, and check only
		// adds a warning when the configured type name differs from the name RendererService gives
		// the incoming class.
		reportableInput.addPrecondition(new AbstractPrecondition(reportableInput) {
			@Override
			public void assumeSatisfied() {
				// Without connected input, the port is assumed to receive metadata of the class
				// chosen by reportable_type, or IOObject when none matches.
				getInputPort().receiveMD(new MetaData(getSelectedIOClass()));
			}

			@Override
			public void check(MetaData metaData) {
				if (metaData != null) {
					try {
						String configuredReport = Reporter.this.getParameterAsString(PARAMETER_REPORTABLE_TYPE);
						// if no type has been set (empty string) we do not need to check.
						if (configuredReport != null && !configuredReport.equals("")) {
							String neededReport = RendererService.getName(metaData.getObjectClass());
							if (!configuredReport.equals(neededReport)) {
								createError(ProcessSetupError.Severity.WARNING, "wrong_report_type_selected",
										new Object[] { configuredReport, neededReport });
							}
						}
					} catch (UndefinedParameterError e) {
						// do nothing in case exception occurs
					}
				}
			}

			@Override
			public String getDescription() {
				return "Checks if the recieved class matches the report type";
			}

			@Override
			public MetaData getExpectedMetaData() {
				return new MetaData(getSelectedIOClass());
			}

			@Override
			public boolean isCompatible(MetaData input, CompatibilityLevel level) {
				return true;
			}

		});
		getTransformer().addPassThroughRule(reportableInput, reportableOutput);
	}

	@Override
	public void doWork() throws OperatorException {
		IOObject reportableObject = reportableInput.getDataOrNull(IOObject.class);
		// Delivery happens before any check, so the input reaches the output even when reporting
		// is skipped or a user error is thrown afterwards.
		reportableOutput.deliver(reportableObject);

		// Unset settings only log and return, so a process with an unconfigured reporter still
		// runs.
		if (!isParameterSet(PARAMETER_REPORTABLE_TYPE)) {
			logError("No report specified: skipping reporting operator. Please make all necessary settings in the option dialog.");
			return;
		}

		// The hidden specified flag defaults to false, so reporting stays off until it is set to
		// true, even when a type is present.
		if (!getParameterAsBoolean(PARAMETER_SPECIFIED)) {
			logError("No report specified: skipping reporting operator. Please make all necessary settings in the option dialog.");
			return;
		}

		String reportName = getParameterAsString(PARAMETER_REPORT_NAME);
		ReportStream stream = getProcess().getReportStream(reportName);
		if (stream == null) {
			throw new UserError(this, 933);
		}

		String reportableType = getParameterAsString(PARAMETER_REPORTABLE_TYPE);
		if (reportableType == null) {
			throw new UserError(this, 205, new Object[] { PARAMETER_REPORTABLE_TYPE });
		}
		// Both the renderer and the generic text need the object that arrived at the input.
		if (reportableObject == null) {
			// Both branches below dereference the object, so a missing input is a user error here
			// instead of a null dereference later.
			throw new UserError(this, 937, new Object[] { reportableInput.getName() });
		}

		// do not try to get a renderer for generic text
		if (reportableType.indexOf(GENERIC_TEXT_PREFIX) < 0) {

			// Only reached when the type name lacks the generic-text prefix.
			List<Renderer> renderers = RendererService.getRenderers(reportableType);

			String rendererName = getParameterAsString(PARAMETER_RENDERER_NAME);
			if (rendererName == null || rendererName.length() == 0) {
				throw new UserError(this, 205, new Object[] { PARAMETER_RENDERER_NAME });
			}

			Renderer selectedRenderer = null;
			// The first renderer whose name equals renderer_name exactly is used; a name with no
			// match is logged and skipped, not thrown.
			for (Renderer renderer : renderers) {
				if (renderer.getName().equals(rendererName)) {
					selectedRenderer = renderer;
					break;
				}
			}
			if (selectedRenderer == null) {
				logError("Renderer with name '" + rendererName + "' not found: skipping reporting operator...");
				return;
			}

			// setting parameters
			List<?> parameterList = this.getParameterList(PARAMETER_PARAMETERS);
			// Each list entry is a two-element array of name and value; entries with a null value
			// are left out, and the others are set on the renderer as strings via toString.
			Iterator<?> i = parameterList.iterator();
			while (i.hasNext()) {
				Object[] keyValuePair = (Object[]) i.next();
				String key = (String) keyValuePair[0];
				Object value = keyValuePair[1];
				if (value != null) {
					selectedRenderer.getParameters().setParameter(key, value.toString());
				}
			}

			try {
				// Both come from integer parameters bounded below by 1, defaulting to 800 and 600.
				int width = getParameterAsInt(PARAMETER_IMAGE_WIDTH);
				int height = getParameterAsInt(PARAMETER_IMAGE_HEIGHT);

				String header = null;
				if (isParameterSet(PARAMETER_REPORT_ITEM_HEADER)) {
					header = getParameterAsString(PARAMETER_REPORT_ITEM_HEADER);
				} else {
					// With no header set, the header joins the type name and renderer name with
					// one space, so type T and renderer R give "T R".
					header = reportableType + " " + selectedRenderer.getName();
				}
				// An empty IOContainer is passed along with the object and the chosen size; a
				// ReportException from creating or appending is rethrown as user error 936 with
				// its reason.
				Reportable reportable = selectedRenderer.createReportable(reportableObject, new IOContainer(), width, height);
				stream.append(header, reportable, width, height);
			} catch (ReportException e) {
				e.printStackTrace();
				throw new UserError(this, 936, new Object[] { e.getReason() });
			}
		} else {
			// toResultString replaces toString only for ResultObject instances.
			String resultString = reportableObject.toString();
			if (reportableObject instanceof ResultObject) {
				// use more pretty text output for orginary result objects
				resultString = ((ResultObject) reportableObject).toResultString();
			}
			DefaultReadable defaultReadable = new DefaultReadable(resultString);

			String header = null;
			// Without a header parameter the header is the object's name, or its class's simple
			// name, followed by " Text View".
			if (isParameterSet(PARAMETER_REPORT_ITEM_HEADER)) {
				header = getParameterAsString(PARAMETER_REPORT_ITEM_HEADER);
			} else {
				header = reportableObject.getClass().getSimpleName();
				if (reportableObject instanceof ResultObject) {
					header = ((ResultObject) reportableObject).getName();
				}
				// A ResultObject named N gives "N Text View"; any other object uses its class's
				// simple name, so an instance of class C gives "C Text View".
				header = header + " Text View";
			}
			try {
				// Text items always use a fixed 800 by 600 size; the image_width and image_height
				// parameters are ignored here.
				stream.append(header, defaultReadable, 800, 600);
			} catch (ReportException e) {
				throw new UserError(this, 936, new Object[] { e.getReason() });
			}
		}

	}

	/**
	 * Returns IOObject.class in three cases: reportable_type is undefined, it is null, or
	 * RendererService knows no class for the name. Otherwise it returns the class registered for
	 * that name.
	 */
	private Class<? extends IOObject> getSelectedIOClass() {
		try {
			String reportableTypeName = getParameterAsString(PARAMETER_REPORTABLE_TYPE);
			if (reportableTypeName != null) {
				Class<? extends IOObject> clasz = RendererService.getClass(reportableTypeName);
				if (clasz == null){
					return IOObject.class; // fall back to IOObject if no class is known for this name
				} else {
					return clasz;
				}
			} else {
				return IOObject.class;
			}
		} catch (UndefinedParameterError e) {
			return IOObject.class;
		}
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();

		ParameterType type = new ParameterTypeString(PARAMETER_REPORT_NAME,
				"Specifies the name of the report to append this text.", true, false);
		types.add(type);
		type = new ParameterTypeString(PARAMETER_REPORT_ITEM_HEADER,
				"The header for the item which should be additionally reported. If empty, an automatically constructed header will be used.",
				true, false);
		types.add(type);

		// The configuration parameter is built with the reporter wizard creator and given the
		// input port.
		type = new ParameterTypeConfiguration(ReporterConfigurationWizardCreator.class, null, this,
				new Object[] { reportableInput });
		type.setExpert(false);
		types.add(type);

		// Hidden boolean, default false; doWork reports nothing while it is false.
		type = new ParameterTypeBoolean(PARAMETER_SPECIFIED, "The index of report item which should be exported.", false);
		type.setHidden(true);
		types.add(type);

		Set<String> reportableTypeNames = RendererService.getAllReportableObjectNames();
		String[] reportableTypeNameArray = reportableTypeNames.toArray(new String[reportableTypeNames.size()]);
		// The two branches differ only in default value: "dummy" when no reportable object names
		// are registered, an empty string otherwise. In both cases the type is hidden and not
		// editable.
		if (reportableTypeNameArray.length == 0) {
			ParameterTypeStringCategory reportableType = new ParameterTypeStringCategory(PARAMETER_REPORTABLE_TYPE,
					"The class of report item which should be exported.", reportableTypeNameArray, "dummy", false);
			reportableType.setHidden(true);
			reportableType.setEditable(false);
			types.add(reportableType);
		} else {
			ParameterTypeStringCategory reportableType = new ParameterTypeStringCategory(PARAMETER_REPORTABLE_TYPE,
					"The class of report item which should be exported.", reportableTypeNameArray, "", false);
			reportableType.setHidden(true);
			reportableType.setEditable(false);
			types.add(reportableType);
		}

		type = new ParameterTypeString(PARAMETER_RENDERER_NAME,
				"The name of the renderer which should be exported (e.g. 'Meta Data View' for the meta data view of an example set, 'Data View' for the data view and so on).",
				true);
		type.setHidden(true);
		types.add(type);

		// create parameter list now
		type = new ParameterTypeList(PARAMETER_PARAMETERS, "The parameters.", new ParameterTypeString(PARAMETER_NAME,
				"The name of the parameter."), new ParameterTypeString(PARAMETER_VALUE,
				"The value specifications for the parameters."));
		type.setHidden(true);
		types.add(type);
		types.add(new ParameterTypeInt(PARAMETER_IMAGE_WIDTH,
				"The width of images (if applicable) created by this reporter.", 1, Integer.MAX_VALUE, 800));
		types.add(new ParameterTypeInt(PARAMETER_IMAGE_HEIGHT,
				"The height of images (if applicable) created by this reporter.", 1, Integer.MAX_VALUE, 600));
		return types;
	}
}

/*
 * Runs TextReporter, SectionReporter and PagebreakReporter inside processes that write an HTML
 * report to a per-test temporary directory, then checks the markup they add and the order it
 * appears in. It also covers error code 933 for an unknown report name, code 205 for unset text
 * with the report still closed, stream selection by report name, how parameter values fall back to
 * defaults and category indexes, and how the through ports forward data and metadata.
 */
package com.solrevex.operator.report;

import static com.solrevex.operator.report.ReportFixture.connect;
import static com.solrevex.operator.report.ReportFixture.process;
import static com.solrevex.operator.report.ReportFixture.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.Process;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.UserError;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.report.ReportStream;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportOperatorsTest {

	/**
	 * A fresh directory per test means each "r.html" starts absent, so one test's output cannot
	 * leak into another's.
	 */
	@TempDir
	File dir;

	private TextReporter text(String text) {
		TextReporter reporter = new TextReporter(new OperatorDescription("Text"));
		reporter.setParameter(TextReporter.PARAMETER_REPORT_TEXT, text);
		return reporter;
	}

	@Test
	void textReporterEscapesTextUnlessInTargetEncoding() throws Exception {
		File file = new File(dir, "r.html");
		// The header and text are HTML-escaped: "<Head>" becomes "&lt;Head&gt;" and "&" becomes
		// "&amp;".
		TextReporter escaped = text("a < b & c");
		escaped.setParameter(TextReporter.PARAMETER_REPORT_TEXT_HEADER, "<Head>");
		TextReporter html = text("<em>raw</em>");
		// With target encoding set, the text is written verbatim.
		html.setParameter(TextReporter.PARAMETER_IS_IN_TARGET_ENCODING, true);
		process(file, escaped, html).run();
		String report = read(file);
		// The expected string shows both reporters write in operator order, with the body closed
		// right after the last one.
		assertTrue(report.contains("<p><b>&lt;Head&gt;</b></p>\n<pre>a &lt; b &amp; c</pre>\n<em>raw</em>\n</body>"),
				report);
	}

	@Test
	void sectionReporterStartsHeadingOfItsLevel() throws Exception {
		File file = new File(dir, "r.html");
		SectionReporter top = new SectionReporter(new OperatorDescription("Top"));
		top.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_NAME, "Intro");
		SectionReporter third = new SectionReporter(new OperatorDescription("Third"));
		third.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_NAME, "Details");
		// Levels are set by their display string; "Level 3" gives h3, while the unset level of
		// "Top" gives h1.
		third.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL, "Level 3");
		process(file, top, third).run();
		assertTrue(read(file).contains("<h1>Intro</h1>\n<h3>Details</h3>"));
	}

	@Test
	void pagebreakReporterAddsPageBreak() throws Exception {
		File file = new File(dir, "r.html");
		process(file, new PagebreakReporter(new OperatorDescription("Break"))).run();
		assertTrue(read(file).contains("page-break-after: always"));
	}

	@Test
	void unknownReportFailsWith933() throws Exception {
		SectionReporter section = new SectionReporter(new OperatorDescription("Section"));
		section.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_NAME, "S");
		// The report name is set through TextReporter's key on all three operator types, so they
		// must share that key.
		for (Operator operator : new Operator[] { text("t"), section,
				new PagebreakReporter(new OperatorDescription("Break")) }) {
			operator.setParameter(TextReporter.PARAMETER_REPORT_NAME, "missing");
			// A new process is built per operator, so each failure comes from that operator alone.
			UserError error = assertThrows(UserError.class, () -> process(new File(dir, "r.html"), operator).run());
			assertEquals(933, error.getCode());
		}
	}

	@Test
	void unsetTextFailsWith205AndReportIsStillFinished() throws Exception {
		File file = new File(dir, "r.html");
		TextReporter reporter = new TextReporter(new OperatorDescription("Text"));
		// No text is set and there is no default, so running fails with 205 and names the
		// parameter.
		UndefinedParameterError error = assertThrows(UndefinedParameterError.class, () -> process(file, reporter).run());
		assertEquals(205, error.getCode());
		assertTrue(error.getMessage().contains(TextReporter.PARAMETER_REPORT_TEXT));
		// The report file is still closed properly after the failure.
		assertTrue(read(file).endsWith("</body></html>\n"));
	}

	@Test
	void reportNameSelectsStreamAndEmptyNameTheLastOne() throws Exception {
		File first = new File(dir, "first.html");
		File last = new File(dir, "last.html");
		// This stream "report" on the first file is added before "other", so "other" is the last
		// stream.
		Process process = process(first);
		process.addReportStream(new ReportStream("other", last));
		TextReporter named = text("to first");
		named.setParameter(TextReporter.PARAMETER_REPORT_NAME, "report");
		TextReporter unnamed = text("to last");
		// An empty report name selects the last added stream, here "other" on last.html.
		unnamed.setParameter(TextReporter.PARAMETER_REPORT_NAME, "");
		process.addOperator(named);
		process.addOperator(unnamed);
		process.run();
		assertTrue(read(first).contains("to first") && !read(first).contains("to last"));
		assertTrue(read(last).contains("to last"));
	}

	@Test
	void parameterValuesFollowSetValueDefaultAndCategoryIndex() throws Exception {
		SectionReporter section = new SectionReporter(new OperatorDescription("Section"));
		// An unset category reads as index 0, which is "Level 1", yet it still counts as not set.
		assertEquals(0, section.getParameterAsInt(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL));
		assertFalse(section.isParameterSet(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL));
		// The unset report name yields null instead of an error, while the unset section name
		// throws because it has no default.
		assertEquals(null, section.getParameterAsString(SectionReporter.PARAMETER_REPORT_NAME));
		assertThrows(UndefinedParameterError.class,
				() -> section.getParameterAsString(SectionReporter.PARAMETER_REPORT_SECTION_NAME));
		section.setParameter(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL, "Level 5");
		// Categories are indexed from zero, so "Level 5" reads as 4.
		assertEquals(4, section.getParameterAsInt(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL));
		assertTrue(section.isParameterSet(SectionReporter.PARAMETER_REPORT_SECTION_LEVEL));
	}

	@Test
	void throughPortsPassDataAndMetaDataAndGrowAFreePair() throws Exception {
		ReportFixture.Sample sample = new ReportFixture.Sample();
		ReportFixture.Source source = new ReportFixture.Source(sample);
		PagebreakReporter pagebreak = new PagebreakReporter(new OperatorDescription("Break"));
		ReportFixture.Sink sink = new ReportFixture.Sink();
		// Before any connection there is only the free pair "through 1".
		assertEquals(null, pagebreak.getInputPorts().getPortByName("through 2"));
		connect(source, "output", pagebreak, "through 1");
		// Connecting "through 1" adds a new input and output "through 2", so one unconnected pair
		// always remains.
		assertNotNull(pagebreak.getInputPorts().getPortByName("through 2"));
		assertNotNull(pagebreak.getOutputPorts().getPortByName("through 2"));
		// Output "through 1" forwards what arrives at input "through 1".
		connect(pagebreak, "through 1", sink, "input");
		Process process = process(new File(dir, "r.html"), source, pagebreak, sink);
		process.checkSetup();
		// checkSetup has already carried Source's declared class through the page break to the
		// sink, before any data flows.
		assertEquals(ReportFixture.Sample.class, sink.input.getMetaData().getObjectClass());
		process.run();
		// The same instance arrives, not a copy.
		assertSame(sample, sink.received);
	}
}

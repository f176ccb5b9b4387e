package com.solrevex.report;

import com.solrevex.gui.renderer.DefaultReadable;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A named report, written as one HTML file while the process runs. It is complete once it is
 * finished.
 * 
 */
public class ReportStream {

	private final String name;

	private final Writer writer;

	/** Creates the report file and writes the start of the page. */
	public ReportStream(String name, File file) throws ReportException {
		this.name = name;
		try {
			writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new ReportException("Cannot create the report file " + file + ": " + e.getMessage());
		}
		write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(name)
				+ "</title></head><body>\n");
	}

	public String getName() {
		return name;
	}

	/** Starts a section; level 0 is the top level and gives a heading h1. */
	public void startSection(String sectionName, int level) throws ReportException {
		write("<h" + (level + 1) + ">" + escape(sectionName) + "</h" + (level + 1) + ">\n");
	}

	/**
	 * Appends the reportable with an optional header. A text is escaped unless it is already in
	 * target encoding.
	 */
	public void append(String header, Reportable reportable, int width, int height) throws ReportException {
		if (!(reportable instanceof DefaultReadable)) {
			throw new ReportException("Cannot report an item of type " + reportable.getClass().getSimpleName());
		}
		DefaultReadable readable = (DefaultReadable) reportable;
		if (header != null) {
			write("<p><b>" + escape(header) + "</b></p>\n");
		}
		if (readable.isInTargetEncoding()) {
			write(readable.getText() + "\n");
		} else {
			write("<pre>" + escape(readable.getText()) + "</pre>\n");
		}
	}

	public void addPageBreak() throws ReportException {
		write("<div style=\"page-break-after: always\"></div>\n");
	}

	/** Ends the page and closes the file. */
	public void finish() throws ReportException {
		write("</body></html>\n");
		try {
			writer.close();
		} catch (IOException e) {
			throw new ReportException("Cannot close the report " + name + ": " + e.getMessage());
		}
	}

	private void write(String html) throws ReportException {
		try {
			writer.write(html);
		} catch (IOException e) {
			throw new ReportException("Cannot write the report " + name + ": " + e.getMessage());
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

package com.solrevex.gui;

import com.solrevex.gui.report.ReportOptionsGUIComponents.FontSelector;
import com.solrevex.gui.report.ReportOptionsGUIComponents.PageSizePanel;
import com.solrevex.gui.report.ReportOptionsGUIComponents.TemplatePanel;
import com.solrevex.gui.report.ReportOptionsPreviewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * SolreVexGUI is the graphical user interface of the program. Its main frame holds the report
 * options: page size, template, font and the preview of the page.
 * 
 */
public class SolreVexGUI {

	private static JFrame mainFrame;

	/** Returns the main frame, or <code>null</code> before {@link #main(String[])} opened it. */
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	/** Opens the main frame with the report options. */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			ReportOptionsPreviewPanel previewArea = new ReportOptionsPreviewPanel();
			PageSizePanel pageSizePanel = new PageSizePanel(previewArea, "A4", "portrait", 595, 842, 36, 36, 36, 36);
			TemplatePanel templatePanel = new TemplatePanel(pageSizePanel, previewArea, "none", null, null,
					"aspect_ratio", false, Color.WHITE);
			FontSelector fontSelector = new FontSelector("font",
					GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(), "SansSerif", 12d,
					false, false, false, false, Color.BLACK);

			JPanel optionsPanel = new JPanel();
			optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
			optionsPanel.add(pageSizePanel);
			optionsPanel.add(templatePanel);

			mainFrame = new JFrame("Report Options");
			mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			mainFrame.add(optionsPanel, BorderLayout.WEST);
			mainFrame.add(previewArea, BorderLayout.CENTER);
			mainFrame.add(fontSelector, BorderLayout.SOUTH);
			mainFrame.pack();
			mainFrame.setLocationRelativeTo(null);
			mainFrame.setVisible(true);
		});
	}
}

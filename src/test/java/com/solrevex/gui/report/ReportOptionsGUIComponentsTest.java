/*
 * Builds the report option panels against a recording preview, drives their Swing widgets by
 * position and checks what the panels report and hand to the preview. Widgets are found by exact
 * class in depth-first container order, so each constant below is a position among widgets of one
 * class only. Sizes are in points, 72 to the inch: the A4 page of 595 by 842 points reads as 8.26
 * by 11.69 inches.
 */
package com.solrevex.gui.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.solrevex.gui.report.ReportOptionsGUIComponents.FontSelector;
import com.solrevex.gui.report.ReportOptionsGUIComponents.PageSizePanel;
import com.solrevex.gui.report.ReportOptionsGUIComponents.TemplatePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the report option panels through their widgets. */
class ReportOptionsGUIComponentsTest {

	// PageSizePanel radio buttons: portrait, landscape, in, cm, pt; spinners: left, right, top, bottom
	private static final int LANDSCAPE = 1;
	private static final int CM = 3;
	private static final int PT = 4;
	/**
	 * Spinner positions; the preview receives the margins in another order, top, right, bottom,
	 * left.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int TOP = 2;
	private static final int BOTTOM = 3;

	/** Records what the panels hand to the preview. */
	static class Preview extends ReportOptionsPreviewPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Last values handed to the preview; each stays null, zero or false until its method is
		 * called.
		 */
		Rectangle page;
		int alignment;
		int[] margins;
		boolean pdfLogo;
		boolean image;
		BufferedImage picture;
		Color color;

		/**
		 * Only this overload records the alignment.
		 */
		@Override
		public void updatePreview(Rectangle page, int alignment) {
			this.page = page;
			this.alignment = alignment;
		}

		@Override
		public void updatePreview(Rectangle page, int top, int right, int bottom, int left) {
			this.page = page;
			// Kept in argument order, top, right, bottom, left, which the margin assertions rely
			// on.
			this.margins = new int[] { top, right, bottom, left };
		}

		/**
		 * The alignment given here is not recorded, so alignment checks go through updatePreview.
		 */
		@Override
		public void setBackgroundImage(BufferedImage image, int alignment) {
			this.picture = image;
		}

		@Override
		public void useBackgroundImage(boolean use) {
			this.image = use;
		}

		@Override
		public void usePdfLogo(boolean use) {
			this.pdfLogo = use;
		}

		@Override
		public void setBackgroundColor(Color color) {
			this.color = color;
		}
	}

	/**
	 * Returns the widget at the given position among all descendants whose class is exactly the
	 * given one; a position past the end throws IndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Component> T find(Container container, Class<T> type, int index) {
		List<Component> found = new ArrayList<>();
		collect(container, type, found);
		return (T) found.get(index);
	}

	private static void collect(Container container, Class<?> type, List<Component> found) {
		for (Component child : container.getComponents()) {
			// Exact class match, so a JRadioButton or JCheckBox is never counted when looking for
			// JToggleButton or JComponent.
			if (child.getClass() == type) {
				found.add(child);
			}
			// A child is counted before its own descendants, which fixes the positions used by the
			// tests.
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	private static PageSizePanel pageSizePanel(Preview preview) {
		// A4 portrait, a custom size of 500 by 700 points and margins of 36 points on every side.
		return new PageSizePanel(preview, "A4", "portrait", 500, 700, 36, 36, 36, 36);
	}

	private static Object maximum(PageSizePanel panel, int spinner) {
		return ((SpinnerNumberModel) find(panel, JSpinner.class, spinner).getModel()).getMaximum();
	}

	private static File png(File dir) throws Exception {
		File file = new File(dir, "page.png");
		// A 40 by 20 pixel image, so the preview's picture can be recognised by its width of 40.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	void pageSizeOrientationAndMarginsReachPreview() {
		Preview preview = new Preview();
		PageSizePanel panel = pageSizePanel(preview);
		// A5 is 420 by 595 points; landscape swaps them, giving 595 wide and 420 high.
		find(panel, JComboBox.class, 0).setSelectedItem("A5");
		find(panel, JRadioButton.class, LANDSCAPE).doClick(0);
		assertEquals(595f, preview.page.getWidth());
		assertEquals(420f, preview.page.getHeight());
		// Back to portrait, the width returns to 420.
		find(panel, JRadioButton.class, 0).doClick(0);
		assertEquals(420f, panel.getSelectedPageSize().getWidth());
		// In points a spinner value of 50 means 50 points; only the left margin changes, the last
		// of the recorded four.
		find(panel, JRadioButton.class, PT).doClick(0);
		find(panel, JSpinner.class, LEFT).setValue(50);
		assertArrayEquals(new int[] { 36, 36, 36, 50 }, preview.margins);
	}

	@Test
	void unitChangeConvertsSizeFieldsAndMargins() {
		PageSizePanel panel = pageSizePanel(new Preview());
		JTextField width = find(panel, JTextField.class, 0);
		// 595 / 72 = 8.264 shows as 8.26 and 842 / 72 = 11.694 as 11.69, with two digits.
		assertEquals("8.26", width.getText());
		assertEquals("11.69", find(panel, JTextField.class, 1).getText());
		// In centimetres the width is 8.264 × 2.54 = 20.99, and a 36-point margin, half an inch,
		// becomes 1.27.
		find(panel, JRadioButton.class, CM).doClick(0);
		assertEquals("20.99", width.getText());
		assertEquals(1.27, (Double) find(panel, JSpinner.class, TOP).getValue(), 1e-9);
		// In points the width shows as 595.0 and the margin spinner holds the whole number 36
		// again.
		find(panel, JRadioButton.class, PT).doClick(0);
		assertEquals("595.0", width.getText());
		assertEquals(36, find(panel, JSpinner.class, TOP).getValue());
	}

	@Test
	void customSizeTakesValuesInRangeAndKeepsSizeOtherwise() {
		Preview preview = new Preview();
		PageSizePanel panel = pageSizePanel(preview);
		// Custom size takes the helper's 500 by 700 and disables the orientation buttons.
		find(panel, JComboBox.class, 0).setSelectedItem("custom");
		assertEquals(500f, preview.page.getWidth());
		assertFalse(find(panel, JRadioButton.class, LANDSCAPE).isEnabled());
		JTextField width = find(panel, JTextField.class, 0);
		assertTrue(width.isEditable());
		// The field is in inches, so 3 becomes 3 × 72 = 216 points once the action event commits
		// it.
		width.setText("3");
		width.postActionEvent();
		assertEquals(216, panel.getCustomPageWidth());
		assertEquals(216f, preview.page.getWidth());
		find(panel, JRadioButton.class, PT).doClick(0);
		JTextField height = find(panel, JTextField.class, 1);
		// A height of 50 points is not taken, so the custom height stays 700.
		height.setText("50");
		height.postActionEvent();
		assertEquals(700, panel.getCustomPageHeight());
		assertEquals(700f, preview.page.getHeight());
	}

	@Test
	void marginBoundsFollowPageAndOppositeMargin() {
		PageSizePanel panel = pageSizePanel(new Preview());
		find(panel, JComboBox.class, 0).setSelectedItem("A5");
		find(panel, JRadioButton.class, PT).doClick(0);
		// On A5 portrait the top maximum is the height 595 less 72 less the bottom margin 36,
		// which is 487.
		assertEquals(595 - 72 - 36, maximum(panel, TOP));
		// Raising the left margin to 100 lowers the right maximum to 420 − 72 − 100 = 248.
		find(panel, JSpinner.class, LEFT).setValue(100);
		assertEquals(420 - 72 - 100, maximum(panel, RIGHT));
	}

	@Test
	void topMarginBoundsBottomMargin() {
		PageSizePanel panel = pageSizePanel(new Preview());
		find(panel, JRadioButton.class, PT).doClick(0);
		// On A4, 842 high, a top margin of 100 leaves the bottom a maximum of 842 − 72 − 100 =
		// 670.
		find(panel, JSpinner.class, TOP).setValue(100);
		assertEquals(842 - 72 - 100, maximum(panel, BOTTOM));
	}

	@Test
	void imageTemplateAlignmentAndBackgroundColorReachPreview(@TempDir File dir) throws Exception {
		Preview preview = new Preview();
		// Image template with no PDF file and the PNG file; the constructor alone already hands
		// the image, its use and alignment 0 to the preview.
		TemplatePanel panel = new TemplatePanel(pageSizePanel(preview), preview, "image", null, png(dir),
				"aspect_ratio", false, Color.BLUE);
		assertEquals(40, preview.picture.getWidth());
		assertTrue(preview.image);
		assertEquals(0, preview.alignment);
		// The second radio button of the template panel gives alignment 1.
		find(panel, JRadioButton.class, 1).doClick(0);
		assertEquals(1, preview.alignment);
		// The first check box hands the background colour passed in to the preview.
		find(panel, JCheckBox.class, 0).doClick(0);
		assertEquals(Color.BLUE, preview.color);
	}

	@Test
	void templateSwitchLoadsStoredFileOfNewType(@TempDir File dir) throws Exception {
		// Writes a real one-page A5 PDF so that switching to the PDF template has a file to take
		// its page size from.
		File pdf = new File(dir, "a5.pdf");
		Document document = new Document(PageSize.A5);
		PdfWriter.getInstance(document, new FileOutputStream(pdf));
		document.open();
		document.add(new Paragraph("template"));
		document.close();
		Preview preview = new Preview();
		PageSizePanel pageSizePanel = pageSizePanel(preview);
		TemplatePanel panel = new TemplatePanel(pageSizePanel, preview, "image", pdf, png(dir), "aspect_ratio",
				false, Color.WHITE);
		JComboBox<?> type = find(panel, JComboBox.class, 0);
		// Switching to the PDF type loads the stored PDF: the page becomes A5, the PDF logo
		// replaces the image and the page size choice is disabled.
		type.setSelectedIndex(TemplatePanel.PDF_TEMPLATE);
		assertEquals(420f, pageSizePanel.getSelectedPageSize().getWidth());
		assertEquals(595f, preview.page.getHeight());
		assertTrue(preview.pdfLogo);
		assertFalse(preview.image);
		assertFalse(find(pageSizePanel, JComboBox.class, 0).isEnabled());
		// Without a template the page size choice is enabled again and the page returns to A4, 595
		// wide.
		type.setSelectedIndex(TemplatePanel.NO_TEMPLATE);
		assertTrue(find(pageSizePanel, JComboBox.class, 0).isEnabled());
		assertEquals(595f, pageSizePanel.getSelectedPageSize().getWidth());
		assertFalse(preview.pdfLogo);
	}

	@Test
	void fontSelectorReadsBackChoices() {
		// Serif at 10.5 in red, with the first two style flags set, which the assertions show as
		// bold and italic.
		FontSelector selector = new FontSelector("font", new String[] { "Serif", "Monospaced" }, "Serif", 10.5, true,
				true, false, false, Color.RED);
		assertEquals(10.5, selector.getFontSize());
		assertTrue(selector.isFontStyleBold() && selector.isFontStyleItalic());
		assertTrue(find(selector, JToggleButton.class, 0).isSelected() && find(selector, JToggleButton.class, 1).isSelected());
		find(selector, JComboBox.class, 0).setSelectedIndex(1);
		// Size entries are Float values, so 14f matches one and the size reads back as 14.0.
		find(selector, JComboBox.class, 1).setSelectedItem(14f);
		assertEquals("Monospaced", selector.getSelectedFont());
		assertEquals(14.0, selector.getFontSize());
		assertEquals(Color.RED, selector.getFontColor());
	}

	@Test
	void fontSizeNotInListShows12() {
		FontSelector selector = new FontSelector("font", new String[] { "Serif" }, "Serif", 12.5, false, false, false,
				false, Color.BLACK);
		// 12.5 has no entry in the size list, so the size box shows 12.
		assertEquals(12f, find(selector, JComboBox.class, 1).getSelectedItem());
	}

	@Test
	void boldAndItalicCombineWhileUnderlineExcludesOthers() {
		FontSelector selector = new FontSelector("font", new String[] { "Serif" }, "Serif", 12.0, false, false, false,
				false, Color.BLACK);
		JToggleButton bold = find(selector, JToggleButton.class, 0);
		JToggleButton italic = find(selector, JToggleButton.class, 1);
		JToggleButton underline = find(selector, JToggleButton.class, 2);
		bold.doClick(0);
		italic.doClick(0);
		assertTrue(selector.isFontStyleBold() && selector.isFontStyleItalic());
		// Underline clears bold and italic, a later bold clears underline, and a second click on
		// bold turns it off.
		underline.doClick(0);
		assertFalse(bold.isSelected() || italic.isSelected());
		assertTrue(selector.isFontStyleUnderline());
		assertFalse(selector.isFontStyleBold() || selector.isFontStyleItalic());
		bold.doClick(0);
		assertFalse(underline.isSelected());
		assertTrue(selector.isFontStyleBold() && !selector.isFontStyleUnderline());
		bold.doClick(0);
		assertFalse(selector.isFontStyleBold());
	}
}

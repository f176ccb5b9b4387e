package com.solrevex.gui.report;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 
 * ReportOptionsPreviewPanel draws the page of the pdf report scaled into the panel: its size
 * and orientation, background color, margins, background image and a mark for a pdf template.
 * 
 */
public class ReportOptionsPreviewPanel extends JPanel {

	/** The serial version UID. */
	private static final long serialVersionUID = 4186529937104211650L;

	private Rectangle pageSize = PageSize.A4;

	// margins in points
	private int top;
	private int right;
	private int bottom;
	private int left;

	private BufferedImage backgroundImage;
	// alignment of the background image: 0 = aspect ratio, 1 = fit to page
	private int imageAlignment;
	private boolean useBackgroundImage;
	private boolean usePdfLogo;
	private Color backgroundColor = Color.WHITE;

	/** Creates a new preview panel. */
	public ReportOptionsPreviewPanel() {
		setPreferredSize(new Dimension(240, 300));
	}

	/** Shows the given page size and places the background image with the given alignment. */
	public void updatePreview(Rectangle pageSize, int alignment) {
		this.pageSize = pageSize;
		this.imageAlignment = alignment;
		repaint();
	}

	/** Shows the given page size with the given margins in points. */
	public void updatePreview(Rectangle pageSize, int top, int right, int bottom, int left) {
		this.pageSize = pageSize;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		repaint();
	}

	/** Sets the background image and its alignment (0 = aspect ratio, 1 = fit to page). */
	public void setBackgroundImage(BufferedImage image, int alignment) {
		this.backgroundImage = image;
		this.imageAlignment = alignment;
		repaint();
	}

	/** Shows or hides the background image. */
	public void useBackgroundImage(boolean use) {
		this.useBackgroundImage = use;
		repaint();
	}

	/** Shows or hides the mark for a pdf template. */
	public void usePdfLogo(boolean use) {
		this.usePdfLogo = use;
		repaint();
	}

	/** Sets the background color of the page. */
	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		// The page is scaled to fit into the panel with a border of 10 pixels and centered.
		double scale = Math.min((getWidth() - 20) / pageSize.getWidth(), (getHeight() - 20) / pageSize.getHeight());
		int width = (int) (pageSize.getWidth() * scale);
		int height = (int) (pageSize.getHeight() * scale);
		int x = (getWidth() - width) / 2;
		int y = (getHeight() - height) / 2;

		g2.setColor(backgroundColor);
		g2.fillRect(x, y, width, height);
		if (useBackgroundImage && (backgroundImage != null)) {
			if (imageAlignment == 1) {
				g2.drawImage(backgroundImage, x, y, width, height, null);
			} else {
				double imageScale = Math.min((double) width / backgroundImage.getWidth(),
						(double) height / backgroundImage.getHeight());
				int imageWidth = (int) (backgroundImage.getWidth() * imageScale);
				int imageHeight = (int) (backgroundImage.getHeight() * imageScale);
				g2.drawImage(backgroundImage, x + (width - imageWidth) / 2, y + (height - imageHeight) / 2, imageWidth,
						imageHeight, null);
			}
		}
		if (usePdfLogo) {
			g2.setColor(Color.RED);
			g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, width / 4)));
			FontMetrics metrics = g2.getFontMetrics();
			g2.drawString("PDF", x + (width - metrics.stringWidth("PDF")) / 2, y + (height + metrics.getAscent()) / 2);
		}

		g2.setColor(Color.GRAY);
		g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 3f, 3f }, 0f));
		g2.drawRect(x + (int) (left * scale), y + (int) (top * scale), (int) (width - (left + right) * scale),
				(int) (height - (top + bottom) * scale));
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(1f));
		g2.drawRect(x, y, width, height);
		g2.dispose();
	}
}

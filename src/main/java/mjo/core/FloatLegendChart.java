package mjo.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import mjo.components.GradientPaintChooser;
import mjo.components.equation.EquationDrawer;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;
import org.jfree.util.ShapeUtilities;

/**
 * Chart without title or JFreeChart legend. It draws its own legend floating in the top-right
 * corner of the data area, with labels drawn by EquationDrawer, on screen and in every export.
 */
public class FloatLegendChart extends JFreeChart {

	private static final long serialVersionUID = 1L;

	/** Length of the sample line, gap between line and label, margin and padding, in pixels. */
	private static final double LINE_LENGTH = 20, GAP = 5, MARGIN = 8, PADDING = 4;

	private final Font legendFont = new Font("SansSerif", Font.PLAIN, 12);

	/** When true the background paint is drawn as an image, so exports keep gradients. */
	private boolean useImage = false;

	/** Drops the change events of the background paint swap done while drawing. */
	private boolean muted = false;

	public FloatLegendChart(XYPlot plot) {
		super(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
	}

	public void setUseImage(boolean b) {
		useImage = b;
	}

	@Override
	public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, ChartRenderingInfo info) {
		if (info == null) {
			// needed to know the data area afterwards
			info = new ChartRenderingInfo(null);
		}
		Paint bg = getBackgroundPaint();
		if (useImage && bg != null) {
			Dimension d = new Dimension((int) Math.ceil(area.getWidth()), (int) Math.ceil(area.getHeight()));
			if (d.width > 0 && d.height > 0) {
				g2.drawImage(GradientPaintChooser.makePaintImage(bg, d), (int) area.getX(), (int) area.getY(), null);
			}
			// JFreeChart fills its backgroundPaint field itself, so hide it while drawing
			setBackgroundPaintQuietly(null);
			try {
				super.draw(g2, area, anchor, info);
			} finally {
				setBackgroundPaintQuietly(bg);
			}
		} else {
			super.draw(g2, area, anchor, info);
		}
		drawLegend(g2, info.getPlotInfo().getDataArea());
	}

	private void setBackgroundPaintQuietly(Paint p) {
		muted = true;
		try {
			setBackgroundPaint(p);
		} finally {
			muted = false;
		}
	}

	@Override
	protected void notifyListeners(ChartChangeEvent event) {
		if (!muted) {
			super.notifyListeners(event);
		}
	}

	private void drawLegend(Graphics2D g2, Rectangle2D dataArea) {
		LegendItemCollection items = getPlot().getLegendItems();
		if (items == null || items.getItemCount() == 0 || dataArea == null || dataArea.isEmpty()) {
			return;
		}
		Font savedFont = g2.getFont();
		Paint savedPaint = g2.getPaint();
		Stroke savedStroke = g2.getStroke();
		g2.setFont(legendFont);

		// measure the rows
		int n = items.getItemCount();
		double[] heights = new double[n];
		double textWidth = 0, height = 0;
		for (int i = 0; i < n; i++) {
			LegendItem item = items.get(i);
			Rectangle2D b = EquationDrawer.getTextBounds(item.getLabel(), g2);
			double h = b.getHeight();
			if (item.isShapeVisible() && item.getShape() != null) {
				h = Math.max(h, item.getShape().getBounds2D().getHeight());
			}
			heights[i] = h;
			textWidth = Math.max(textWidth, b.getWidth());
			height += h;
		}
		double width = PADDING + LINE_LENGTH + GAP + textWidth + PADDING;
		height += 2 * PADDING;
		Rectangle2D box = new Rectangle2D.Double(dataArea.getMaxX() - MARGIN - width,
				dataArea.getY() + MARGIN, width, height);
		g2.setPaint(new Color(255, 255, 255, 200));
		g2.fill(box);
		g2.setPaint(Color.gray);
		g2.setStroke(new BasicStroke(0.5f));
		g2.draw(box);

		double y = box.getY() + PADDING;
		double x0 = box.getX() + PADDING;
		for (int i = 0; i < n; i++) {
			LegendItem item = items.get(i);
			double cy = y + heights[i] / 2;
			if (item.isLineVisible()) {
				g2.setPaint(item.getLinePaint());
				g2.setStroke(item.getLineStroke());
				g2.draw(new Line2D.Double(x0, cy, x0 + LINE_LENGTH, cy));
			}
			if (item.isShapeVisible() && item.getShape() != null) {
				Shape s = ShapeUtilities.createTranslatedShape(item.getShape(), x0 + LINE_LENGTH / 2, cy);
				if (item.isShapeFilled()) {
					g2.setPaint(item.getFillPaint());
					g2.fill(s);
				}
				if (item.isShapeOutlineVisible()) {
					g2.setPaint(item.getOutlinePaint());
					g2.setStroke(item.getOutlineStroke());
					g2.draw(s);
				}
			}
			g2.setPaint(item.getLabelPaint() != null ? item.getLabelPaint() : Color.black);
			EquationDrawer.drawRotatedString(item.getLabel(), g2,
					(float) (x0 + LINE_LENGTH + GAP), (float) cy, TextAnchor.CENTER_LEFT, 0);
			y += heights[i];
		}
		g2.setFont(savedFont);
		g2.setPaint(savedPaint);
		g2.setStroke(savedStroke);
	}
}

/*
 * Each test renders the same three-point series with one renderer into a 400 by 300 image, then
 * checks single pixels, mapped from data coordinates, for the series red. draw must run before
 * red, which reads the plot, data area and image that draw stores.
 */
package mjo.core.plot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class ConnectionRendererTest {

	private BufferedImage image;
	private XYPlot plot;
	private Rectangle2D area;

	// points (2,4), (5,2), (8,3) on x 0..10, y -1..5
	private void draw(XYLineAndShapeRendererWithDensity r) {
		XYSeries s = new XYSeries("s");
		s.add(2, 4);
		s.add(5, 2);
		s.add(8, 3);
		NumberAxis x = new NumberAxis();
		x.setAutoRange(false);
		x.setRange(0, 10);
		NumberAxis y = new NumberAxis();
		y.setAutoRange(false);
		// Fixed ranges keep the pixel mapping independent of the data; starting y at -1 puts zero
		// inside the data area.
		y.setRange(-1, 5);
		r.setDrawSeriesLineAsPath(true);
		r.setSeriesShapesVisible(0, false);
		r.setSeriesPaint(0, Color.red);
		r.setSeriesStroke(0, new BasicStroke(3f));
		plot = new XYPlot(new XYSeriesCollection(s), x, y, r);
		JFreeChart chart = new JFreeChart(null, null, plot, false);
		// Without antialiasing, drawn pixels are pure red, so the exact match in red holds.
		chart.setAntiAlias(false);
		image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		ChartRenderingInfo info = new ChartRenderingInfo();
		Graphics2D g2 = image.createGraphics();
		chart.draw(g2, new Rectangle2D.Double(0, 0, 400, 300), info);
		g2.dispose();
		area = info.getPlotInfo().getDataArea();
	}

	private boolean red(double x, double y) {
		int px = (int) plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge());
		int py = (int) plot.getRangeAxis().valueToJava2D(y, area, plot.getRangeAxisEdge());
		// The mask drops the alpha byte that getRGB returns.
		return (image.getRGB(px, py) & 0xFFFFFF) == 0xFF0000;
	}

	@Test
	public void pulsesRunDownToZero() {
		draw(new XYPulsesRenderer());
		assertTrue(red(2, 2));
		assertFalse(red(3.5, 2));
	}

	@Test
	public void stepRunsFlatBeforeRising() {
		draw(new XYStepLineRenderer());
		// At x=3.5, between the points at x=2 and x=5, the line sits at the first point's height
		// 4, not at 3.
		assertTrue(red(3.5, 4));
		assertFalse(red(3.5, 3));
	}

	@Test
	public void regionFillsDownToZeroOnly() {
		draw(new XYRegionRenderer());
		assertTrue(red(3.5, 1.5));
		assertFalse(red(5, -0.5));
	}
}

package mjo.core;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import mjo.annotations.XYRelocatableArrowLineAnnotation;
import mjo.components.MeasureResultPopup;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart panel whose drag zooms (JFreeChart's own), measures between two points, or draws an
 * arrow, as set by the Tools menu.
 */
public class MjoChartPanel extends ChartPanel {

	private static final long serialVersionUID = 1L;

	public static final int ZOOM = 0, MEASURE = 1, ARROW = 2;

	private int mode = ZOOM;
	// the press point in data coordinates, while measuring or drawing an arrow
	private Point2D pressed;

	// No off-screen buffer, so painting the panel draws the chart itself: an EPS export then
	// holds its lines and text.
	public MjoChartPanel(JFreeChart chart) {
		super(chart, false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void mousePressed(MouseEvent e) {
		if (mode == ZOOM || e.isPopupTrigger() || e.getButton() != MouseEvent.BUTTON1) {
			super.mousePressed(e);
			return;
		}
		pressed = toData(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (pressed == null) super.mouseDragged(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (pressed == null) {
			super.mouseReleased(e);
			return;
		}
		Point2D p = toData(e);
		if (mode == MEASURE) {
			MeasureResultPopup popup = new MeasureResultPopup();
			popup.setValues(pressed.getX(), pressed.getY(), p.getX(), p.getY());
			popup.show(this, e.getX(), e.getY());
		} else if (!p.equals(pressed)) {
			getChart().getXYPlot().addAnnotation(new XYRelocatableArrowLineAnnotation(
				pressed.getX(), pressed.getY(), p.getX(), p.getY()));
		}
		pressed = null;
	}

	private Point2D toData(MouseEvent e) {
		XYPlot plot = getChart().getXYPlot();
		Rectangle2D area = getScreenDataArea();
		return new Point2D.Double(
			plot.getDomainAxis().java2DToValue(e.getX(), area, plot.getDomainAxisEdge()),
			plot.getRangeAxis().java2DToValue(e.getY(), area, plot.getRangeAxisEdge()));
	}
}

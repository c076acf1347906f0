package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * 線と y=0 の間を塗りつぶす領域
 * @see XYLineAndShapeRendererWithDensity
 * @see XYLineAndShapeRenderer#drawPrimaryLineAsPath
 *
 */
public class XYRegionRenderer extends XYLineAndShapeRendererWithDensity {

	/**
	 * Draws the whole series once, at the last item the plot hands over: the area between the
	 * line and y=0 (the lower bound on a log axis) in the series colour, then the line over it.
	 * A NaN point breaks both.
	 */
	@Override
	protected void drawPrimaryLineAsPath(XYItemRendererState state,
			Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
			int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis,
			Rectangle2D dataArea) {

		// 最後のアイテムのときだけ系列全体を描く
		if (item != state.getLastItemIndex()) {
			return;
		}

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		double base = (rangeAxis instanceof LogarithmicAxis) ? rangeAxis.getLowerBound() : 0.0;
		float y0 = (float) rangeAxis.valueToJava2D(base, dataArea, yAxisLocation);

		GeneralPath line = new GeneralPath();
		GeneralPath area = new GeneralPath();
		boolean first = true;
		float lastX = 0f;
		for (int i = 0; i < dataset.getItemCount(series); i++) {
			double x = dataset.getXValue(series, i);
			double y = dataset.getYValue(series, i);
			if (Double.isNaN(x) || Double.isNaN(y)) {
				if (!first) {
					// 領域を閉じる
					area.lineTo(lastX, y0);
					area.closePath();
				}
				first = true;
				continue;
			}
			float tx = (float) domainAxis.valueToJava2D(x, dataArea, xAxisLocation);
			float ty = (float) rangeAxis.valueToJava2D(y, dataArea, yAxisLocation);
			if (first) {
				line.moveTo(tx, ty);
				area.moveTo(tx, y0);
				first = false;
			} else {
				line.lineTo(tx, ty);
			}
			area.lineTo(tx, ty);
			lastX = tx;
		}
		if (!first) {
			area.lineTo(lastX, y0);
			area.closePath();
		}

		g2.setPaint(getItemPaint(series, item));
		g2.fill(area);
		drawFirstPassShape(g2, pass, series, item, line);
	}

}

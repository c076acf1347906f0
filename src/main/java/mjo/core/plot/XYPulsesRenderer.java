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
 * 各点から y=0 までの縦線（パルス）
 * @see XYLineAndShapeRendererWithDensity
 * @see XYLineAndShapeRenderer#drawPrimaryLineAsPath
 *
 */
public class XYPulsesRenderer extends XYLineAndShapeRendererWithDensity {

	/**
	 * Draws all pulses once, at the last item the plot hands over. On a log axis, where 0 does
	 * not exist, the pulses start at the axis' lower bound.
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

		GeneralPath path = new GeneralPath();
		for (int i = 0; i < dataset.getItemCount(series); i++) {
			double x = dataset.getXValue(series, i);
			double y = dataset.getYValue(series, i);
			if (Double.isNaN(x) || Double.isNaN(y)) {
				continue;
			}
			float tx = (float) domainAxis.valueToJava2D(x, dataArea, xAxisLocation);
			path.moveTo(tx, y0);
			path.lineTo(tx, (float) rangeAxis.valueToJava2D(y, dataArea, yAxisLocation));
		}

		drawFirstPassShape(g2, pass, series, item, path);
	}

}

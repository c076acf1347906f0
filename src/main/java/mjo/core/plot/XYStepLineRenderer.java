package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * 階段状の線
 * @see XYLineAndShapeRendererWithDensity
 * @see XYLineAndShapeRenderer#drawPrimaryLineAsPath
 *
 */
public class XYStepLineRenderer extends XYLineAndShapeRendererWithDensity {

	/**
	 * Draws the whole series once, at the last item the plot hands over: from each point a
	 * horizontal line to the next x, then a vertical one to the next point. A NaN point breaks
	 * the line.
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

		GeneralPath path = new GeneralPath();
		boolean first = true;
		float lastY = 0f;
		for (int i = 0; i < dataset.getItemCount(series); i++) {
			double x = dataset.getXValue(series, i);
			double y = dataset.getYValue(series, i);
			if (Double.isNaN(x) || Double.isNaN(y)) {
				first = true;
				continue;
			}
			float tx = (float) domainAxis.valueToJava2D(x, dataArea, xAxisLocation);
			float ty = (float) rangeAxis.valueToJava2D(y, dataArea, yAxisLocation);
			if (first) {
				path.moveTo(tx, ty);
				first = false;
			} else {
				path.lineTo(tx, lastY);	// 横
				path.lineTo(tx, ty);	// 縦
			}
			lastY = ty;
		}

		drawFirstPassShape(g2, pass, series, item, path);
	}

}

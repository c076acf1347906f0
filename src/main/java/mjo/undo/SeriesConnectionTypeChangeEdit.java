package mjo.undo;

import java.util.Arrays;
import java.util.List;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.plot.XYEyeRenderer;
import mjo.core.plot.XYLineAndShapeRendererWithDensity;
import mjo.core.plot.XYPulsesRenderer;
import mjo.core.plot.XYRegionRenderer;
import mjo.core.plot.XYSplineRenderer;
import mjo.core.plot.XYStepLineRenderer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Connection type of the series: 0 standard, 1 pulses, 2 step, 3 region, 4 spline, 5 eye. Each
 * type is a renderer of its own, which takes the series' place with its settings.
 */
public class SeriesConnectionTypeChangeEdit extends SeriesEdit {

	private static final long serialVersionUID = 1L;

	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(
		XYLineAndShapeRendererWithDensity.class, XYPulsesRenderer.class, XYStepLineRenderer.class,
		XYRegionRenderer.class, XYSplineRenderer.class, XYEyeRenderer.class);

	public SeriesConnectionTypeChangeEdit(JFreeChart chart, MjoDataset d, XYPlot p,
			DnDPermList l, int[] s, int type) {
		super("Connection Type", chart, d, p, l, s, type);
	}

	protected Object get(int series) {
		return typeOf(plot.getRenderer(series));
	}

	protected void set(int series, Object value) {
		setType(plot, series, (Integer) value);
	}

	public static int typeOf(XYItemRenderer r) {
		return TYPES.indexOf(r.getClass());
	}

	/**
	 * A renderer of the type, drawing its series as one path.
	 */
	public static XYLineAndShapeRendererWithDensity createRenderer(int type) {
		try {
			XYLineAndShapeRendererWithDensity r =
				(XYLineAndShapeRendererWithDensity) TYPES.get(type).getDeclaredConstructor().newInstance();
			r.setDrawSeriesLineAsPath(true);
			return r;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts a renderer of the type in the series' place, carrying over its settings.
	 */
	static void setType(XYPlot plot, int series, int type) {
		XYLineAndShapeRendererWithDensity old = (XYLineAndShapeRendererWithDensity) plot.getRenderer(series);
		if (typeOf(old) == type) return;
		XYLineAndShapeRendererWithDensity r = createRenderer(type);
		r.setSeriesPaint(0, old.getSeriesPaint(0));
		r.setSeriesStroke(0, old.getSeriesStroke(0));
		r.setSeriesShape(0, old.getSeriesShape(0));
		r.setSeriesLinesVisible(0, old.getSeriesLinesVisible(0));
		r.setSeriesShapesVisible(0, old.getSeriesShapesVisible(0));
		r.setSeriesShapesFilled(0, old.getSeriesShapesFilled(0));
		r.setSeriesDensity(0, old.getDensity(0));
		r.setSeriesVisible(0, old.getSeriesVisible(0));
		r.setSeriesVisibleInLegend(0, old.getSeriesVisibleInLegend(0));
		plot.setRenderer(series, r);
	}
}

package mjo.undo;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.plot.XYLineAndShapeRendererWithDensity;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Edit of one setting of the given series. Series i is drawn by the plot's renderer i, as its
 * series 0. Each series' old value is taken when the edit is first done and put back on undo.
 */
abstract class SeriesEdit extends OnceDoEdit {

	private static final long serialVersionUID = 1L;

	protected final JFreeChart chart;
	protected final MjoDataset dataset;
	protected final XYPlot plot;
	protected final DnDPermList list;
	protected final int[] indices;
	private final Object value;
	private Object[] olds;

	SeriesEdit(String name, JFreeChart chart, MjoDataset d, XYPlot p, DnDPermList l, int[] s,
			Object value) {
		super(name);
		this.chart = chart;
		dataset = d;
		plot = p;
		list = l;
		indices = s.clone();
		this.value = value;
	}

	/**
	 * The setting of the series now.
	 */
	protected abstract Object get(int series);

	protected abstract void set(int series, Object value);

	/**
	 * The value that the edit gives the series; the same for all unless overridden.
	 */
	protected Object newValue(int series) {
		return value;
	}

	protected XYLineAndShapeRendererWithDensity renderer(int series) {
		return (XYLineAndShapeRendererWithDensity) plot.getRenderer(series);
	}

	protected void doEdit() {
		if (olds == null) {
			olds = new Object[indices.length];
			for (int k = 0; k < indices.length; k++) olds[k] = get(indices[k]);
		}
		for (int k = 0; k < indices.length; k++) set(indices[k], newValue(indices[k]));
		if (chart != null) chart.fireChartChanged();
	}

	protected void undoEdit() {
		for (int k = indices.length - 1; k >= 0; k--) set(indices[k], olds[k]);
		if (chart != null) chart.fireChartChanged();
	}
}

package mjo.core;

import java.awt.BasicStroke;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.TransferHandler;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.XYLineAndShapeRendererWithDensity;
import mjo.order.ColorOrder;
import mjo.order.ShapeOrder;
import mjo.undo.SeriesConnectionTypeChangeEdit;
import mjo.undo.SeriesLineStrokeChangeEdit;

import org.jfree.chart.plot.XYPlot;

/**
 * Imports the files dropped on the data list, each as a series of its own, and keeps the list,
 * the data set and the plot in one order. Series i is plot dataset i, drawn by renderer i, and
 * list row i + 1.
 */
@SuppressWarnings("unchecked")
public class ImportHandler extends TransferHandler {

	private final MjoGraph mg;
	private int highlighted = -1;
	private BasicStroke highlightedStroke;

	public ImportHandler(MjoGraph mg) {
		this.mg = mg;
	}

	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	public boolean importData(TransferSupport support) {
		if (!canImport(support)) return false;
		try {
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for (File f : files) importFile(f);
			return true;
		} catch (Exception e) {
			mg.status.setText("Drop failed: " + e);
			return false;
		}
	}

	/**
	 * Adds the file as a new series, or refuses it with a status message when it holds no point.
	 */
	public boolean importFile(File file) {
		MjoXYSeries series = new MjoXYSeries(file);
		if (series.isEmpty()) {
			mg.status.setText("Refused \"" + file.getName() + "\": no data points found.");
			return false;
		}
		addSeries(series);
		mg.status.setText("Loaded \"" + file.getName() + "\".");
		return true;
	}

	/**
	 * Adds the series to the data set and the plot, in the next colour and mark shape, with its
	 * own renderer, and as a new checked row of the list.
	 */
	public void addSeries(MjoXYSeries series) {
		int i = mg.mjodataset.getSeriesCount();
		mg.mjodataset.addSeries(series);
		if (mg.isLogX()) mg.mjodataset.validateLogX();
		if (mg.isLogY()) mg.mjodataset.validateLogY();
		XYLineAndShapeRendererWithDensity r = SeriesConnectionTypeChangeEdit.createRenderer(0);
		r.setSeriesPaint(0, ColorOrder.colorTable[i % ColorOrder.colorTable.length]);
		r.setSeriesShape(0, ShapeOrder.getShapeList()[i % ShapeOrder.getShapeList().length]);
		r.setSeriesStroke(0, SeriesLineStrokeChangeEdit.createStroke(1f, 0));
		r.setSeriesLinesVisible(0, true);
		r.setSeriesShapesVisible(0, true);
		r.setSeriesShapesFilled(0, false);
		r.setSeriesVisible(0, true);
		r.setSeriesVisibleInLegend(0, true);
		mg.mjoxyplot.setDataset(i, new MjoDataset(series));
		mg.mjoxyplot.setRenderer(i, r);
		((DefaultListModel) mg.dataList.getModel()).addElement(series.getSourceFileName());
		mg.dataList.addCheckBoxListSelectedIndex(i + 1);
	}

	/**
	 * Moves row from to slot to (slot i is just above row i); the series order in the data set,
	 * the plot's drawing and legend order and the check boxes follow.
	 */
	public void permutate(DnDPermList list, int from, int to) {
		if (from < 1 || to < 1 || to == from || to == from + 1) return;
		// A highlight is kept by index, so it is put back before the series move.
		unhighlight();
		int dest = (to > from) ? to - 1 : to;
		XYPlot plot = mg.mjoxyplot;
		int n = mg.mjodataset.getSeriesCount();
		List<Object[]> items = new ArrayList<Object[]>();
		for (int i = 0; i < n; i++) {
			items.add(new Object[] {mg.mjodataset.getSeries(i), plot.getDataset(i), plot.getRenderer(i),
				list.getCheckBoxListSelectionModel().isSelectedIndex(i + 1)});
		}
		items.add(dest - 1, items.remove(from - 1));
		DefaultListModel model = (DefaultListModel) list.getModel();
		model.add(dest, model.remove(from));
		plot.setNotify(false);
		mg.mjodataset.removeAllSeries();
		for (int i = 0; i < n; i++) {
			Object[] item = items.get(i);
			mg.mjodataset.addSeries((MjoXYSeries) item[0]);
			plot.setDataset(i, (MjoDataset) item[1]);
			plot.setRenderer(i, (XYLineAndShapeRendererWithDensity) item[2]);
			if ((Boolean) item[3]) {
				list.addCheckBoxListSelectedIndex(i + 1);
			} else {
				list.removeCheckBoxListSelectedIndex(i + 1);
			}
		}
		plot.setNotify(true);
		list.setSelectedIndex(dest);
	}

	/**
	 * Draws the series with a much thicker line until unhighlight.
	 */
	public void highlight(int series) {
		unhighlight();
		XYLineAndShapeRendererWithDensity r = mg.renderer(series);
		highlightedStroke = (BasicStroke) r.getSeriesStroke(0);
		highlighted = series;
		r.setSeriesStroke(0, SeriesLineStrokeChangeEdit.createStroke(highlightedStroke.getLineWidth() * 3 + 3,
			SeriesLineStrokeChangeEdit.typeOf(highlightedStroke)));
	}

	public void unhighlight() {
		if (highlighted < 0) return;
		mg.renderer(highlighted).setSeriesStroke(0, highlightedStroke);
		highlighted = -1;
	}
}

/*
 * Builds the main window around one XYPlot that the chart panel, ImportHandler and the settings
 * panes all reach through this frame's public fields. Series i is plot dataset i, drawn by its own
 * renderer as that renderer's series 0, and shown as list row i + 1 below a header row. Selecting
 * rows turns them into series indices in selIndices and loads the first one into the Series pane,
 * and checking a row's box shows or hides that series. Files named on the command line and
 * functions typed in the Data menu both go through ImportHandler.addSeries, so they get the same
 * colour, mark and list row rules.
 */
package mjo.core;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mjo.components.DnDPermList;
import mjo.components.FunctionInputDialog;
import mjo.components.ImageExportDialog;
import mjo.components.LinePropertyListener;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.XYLineAndShapeRendererWithDensity;
import mjo.order.ShapeOrder;
import mjo.ui.BorderlessGlossyTaskPaneUI;
import mjo.undo.MjoUndoManager;
import mjo.undo.SeriesConnectionTypeChangeEdit;
import mjo.undo.SeriesLineStrokeChangeEdit;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.ValidationResult;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * The main window: the chart, the data list, the settings panes and the menus.
 */
@SuppressWarnings("unchecked")
public class MjoGraph extends JFrame {

	private static final long serialVersionUID = 1L;

	public static final boolean osx = System.getProperty("os.name").startsWith("Mac");
	public static final boolean leopard = osx && System.getProperty("os.version").startsWith("10.5");

	public final XYPlot mjoxyplot;
	public final MjoChartPanel cPanel;
	/**
	 * Holds every series in list order. It is never set on the plot, which draws a separate
	 * MjoDataset per series, so this one serves the log-axis checks and the series name lookup in
	 * showSeries.
	 */
	public final MjoDataset mjodataset = new MjoDataset();
	public final DnDPermList dataList;
	public final ImportHandler importHandler;
	public final JLabel status = new JLabel("Status: Ready");
	public final MjoUndoManager undoer;
	// the selected rows less the header, as series indices
	public int[] selIndices = new int[0];

	/**
	 * Package-private so showSeries can write straight into the pane's widgets.
	 */
	final SeriesSettingsPane seriesPane;
	private ImageExportDialog exportDialog;

	public MjoGraph() {
		super("Graph");
		// Without setAutoRangeIncludesZero(false) auto-ranging would stretch each axis to zero, so
		// points between 100 and 110 would be squeezed into a tenth of the plot.
		NumberAxis x = new NumberAxis("X"), y = new NumberAxis("Y");
		x.setAutoRangeIncludesZero(false);
		y.setAutoRangeIncludesZero(false);
		// Made with no dataset and no renderer; addSeries puts in dataset i and renderer i as each
		// series arrives.
		mjoxyplot = new XYPlot(null, x, y, null);
		mjoxyplot.setBackgroundPaint(Color.white);
		cPanel = new MjoChartPanel(new FloatLegendChart(mjoxyplot));

		// The accelerator uses the platform's menu shortcut modifier, so the same code gives
		// Ctrl+Z or Command+Z.
		JMenuItem undo = menuItem("Undo", KeyEvent.VK_Z), redo = menuItem("Redo", KeyEvent.VK_Y);
		// A button calls its listeners last added first, so this runs after the undoer's own:
		// the Series pane shows the selected series as the undo or redo left it.
		ActionListener reshow = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (selIndices.length > 0) showSeries(selIndices[0]);
			}
		};
		undo.addActionListener(reshow);
		redo.addActionListener(reshow);
		undoer = new MjoUndoManager(undo, redo);

		DefaultListModel model = new DefaultListModel();
		// The header row at index 0 is why series i sits at row i + 1.
		model.addElement("Data files");
		dataList = new DnDPermList(model);
		importHandler = new ImportHandler(this);
		dataList.setTransferHandler(importHandler);
		dataList.setImportHandler(importHandler);
		dataList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while a selection is still being dragged are skipped, so the
				// pane is refreshed once.
				if (e.getValueIsAdjusting()) return;
				int[] rows = dataList.getSelectedIndices();
				int n = 0;
				int[] s = new int[rows.length];
				for (int r : rows) {
					// The header row is dropped; rows {0, 2, 3} give selIndices {1, 2}.
					if (r > 0) s[n++] = r - 1;
				}
				selIndices = Arrays.copyOf(s, n);
				if (n > 0) showSeries(selIndices[0]);
			}
		});
		// A check box shows its series when checked and hides it when unchecked.
		dataList.addCheckBoxListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Every renderer is reset from its box on each event, not just the changed one, so
				// all series stay in step with the check boxes.
				for (int i = 0; i < mjodataset.getSeriesCount(); i++) {
					renderer(i).setSeriesVisible(0, dataList.getCheckBoxListSelectionModel().isSelectedIndex(i + 1));
				}
			}
		});

		seriesPane = new SeriesSettingsPane(this);
		JXTaskPaneContainer panes = new JXTaskPaneContainer();
		panes.add(taskPane("Axis", new AxisSettingsPane(this)));
		panes.add(taskPane("Series", seriesPane));
		panes.add(taskPane("Background", new BackgroundSettingsPane(this)));
		JScrollPane listPane = new JScrollPane(dataList);
		listPane.setPreferredSize(new Dimension(180, 200));
		status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(listPane, BorderLayout.WEST);
		getContentPane().add(cPanel, BorderLayout.CENTER);
		JScrollPane panesPane = new JScrollPane(panes);
		panesPane.setPreferredSize(new Dimension(390, 600));
		getContentPane().add(panesPane, BorderLayout.EAST);
		getContentPane().add(status, BorderLayout.SOUTH);

		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File"), edit = new JMenu("Edit"), data = new JMenu("Data"), tools = new JMenu("Tools");
		JMenuItem export = new JMenuItem("Export image...");
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog is made on first use and kept, so setDefaultPath runs only once and
				// later exports reuse its settings.
				if (exportDialog == null) {
					exportDialog = new ImageExportDialog(MjoGraph.this);
					exportDialog.setDefaultPath();
				}
				exportDialog.setDrawn(cPanel);
				exportDialog.setLocationRelativeTo(MjoGraph.this);
				exportDialog.setVisible(true);
			}
		});
		file.add(export);
		edit.add(undo);
		edit.add(redo);
		JMenuItem function = new JMenuItem("Add function...");
		function.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				FunctionInputDialog d = new FunctionInputDialog(MjoGraph.this);
				d.setLocationRelativeTo(MjoGraph.this);
				d.setVisible(true);
				// Runs after setVisible returns; addFunction returns at once when the trimmed text
				// is empty.
				addFunction(d.getFunctionText().trim());
			}
		});
		data.add(function);
		ButtonGroup modes = new ButtonGroup();
		String[] modeNames = {"Zoom", "Measure", "Arrow"};
		for (int i = 0; i < modeNames.length; i++) {
			final int mode = i;
			// The loop index is the panel's mode constant, so modeNames must stay in the order
			// ZOOM, MEASURE, ARROW; Zoom starts selected.
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(modeNames[i], i == MjoChartPanel.ZOOM);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					cPanel.setMode(mode);
				}
			});
			modes.add(item);
			tools.add(item);
		}
		bar.add(file);
		bar.add(edit);
		bar.add(data);
		bar.add(tools);
		setJMenuBar(bar);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1100, 700);
	}

	private static JMenuItem menuItem(String text, int key) {
		JMenuItem item = new JMenuItem(text);
		item.setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		return item;
	}

	private static JXTaskPane taskPane(String title, JPanel content) {
		JXTaskPane pane = new JXTaskPane();
		pane.setUI(new BorderlessGlossyTaskPaneUI());
		pane.setTitle(title);
		pane.add(content);
		return pane;
	}

	/**
	 * The renderer that draws series i, as its series 0.
	 */
	XYLineAndShapeRendererWithDensity renderer(int series) {
		// The cast holds because addSeries gives every series an
		// XYLineAndShapeRendererWithDensity.
		return (XYLineAndShapeRendererWithDensity) mjoxyplot.getRenderer(series);
	}

	public boolean isLogX() {
		// True for LogarithmicAxis or any subclass; addSeries uses it to take out points a log
		// axis cannot show.
		return mjoxyplot.getDomainAxis() instanceof LogarithmicAxis;
	}

	public boolean isLogY() {
		return mjoxyplot.getRangeAxis() instanceof LogarithmicAxis;
	}

	/**
	 * A change that cannot be undone was made: the edits before it may not apply any more.
	 */
	public void doneUnundoableEdit() {
		// Clears the whole undo history.
		undoer.discardAllEdits();
		undoer.refresh();
	}

	/**
	 * Shows the series' state in the Series pane without making an edit.
	 */
	private void showSeries(int series) {
		SeriesSettingsPane p = seriesPane;
		XYLineAndShapeRendererWithDensity r = renderer(series);
		BasicStroke stroke = (BasicStroke) r.getSeriesStroke(0);
		p.colorMonitor.setColor((Color) r.getSeriesPaint(0));
		p.lineCheck.setSelected(r.getSeriesLinesVisible(0));
		p.markCheck.setSelected(r.getSeriesShapesVisible(0));
		p.fillCheck.setSelected(r.getSeriesShapesFilled(0));
		p.densityText.setText(String.valueOf(r.getDensity(0)));
		p.legendCheck.setSelected(r.isSeriesVisibleInLegend(0));
		p.legendText.setText(mjodataset.getSeries(series).getKey().toString());
		// Each update flag is off only while its widget is set, so that widget's listener makes no
		// edit for a value that is merely shown.
		p.lineWidthListener.update = false;
		// The cast drops any fraction of the width, so a stroke of width 2.5 shows as 2.
		p.lineWidthSpinner.setValue((int) stroke.getLineWidth());
		p.lineWidthListener.update = true;
		p.lineTypeListener.update = false;
		p.lineTypeCombo.setSelectedIndex(SeriesLineStrokeChangeEdit.typeOf(stroke));
		p.lineTypeListener.update = true;
		p.markTypeListener.update = false;
		// indexOf gives -1 for a shape not in ShapeOrder's list, and setSelectedIndex(-1) leaves
		// the combo with no selection.
		p.markTypeCombo.setSelectedIndex(Arrays.asList(ShapeOrder.getShapeList()).indexOf(r.getSeriesShape(0)));
		p.markTypeListener.update = true;
		p.connectionTypeUpdateFlag = true;
		p.connectionTypeListener.update = false;
		p.connectionTypeCombo.setSelectedIndex(SeriesConnectionTypeChangeEdit.typeOf(r));
		p.connectionTypeListener.update = true;
	}

	/**
	 * Adds the function of x, evaluated at evenly spaced x across the X axis' range, as a series
	 * named by its text. Points where it is not a finite number are left out.
	 */
	void addFunction(String text) {
		// The caller has already trimmed the text, so blank input ends here too.
		if (text.length() == 0) return;
		Expression e;
		try {
			// x must be declared before build so it parses as a variable; validate(false) checks
			// the expression without needing x to hold a value.
			e = new ExpressionBuilder(text).variable("x").build();
			ValidationResult v = e.validate(false);
			if (!v.isValid()) throw new IllegalArgumentException(v.getErrors().toString());
		} catch (RuntimeException ex) {
			status.setText("Function \"" + text + "\" rejected: " + ex.getMessage());
			return;
		}
		// The X axis range at this moment fixes the sampled span; later zooming does not resample
		// the function.
		Range range = mjoxyplot.getDomainAxis().getRange();
		MjoXYSeries series = new MjoXYSeries(text);
		int n = 500;
		// Because i runs to n inclusive, 501 points are taken, both ends included: a range of 0 to
		// 10 gives x = 0, 0.02, 0.04, ... 10.
		for (int i = 0; i <= n; i++) {
			double x = range.getLowerBound() + range.getLength() * i / n;
			try {
				// setVariable returns the same expression, so it is reused for every x. An
				// ArithmeticException, such as a division by zero, only skips that point.
				double y = e.setVariable("x", x).evaluate();
				if (!Double.isNaN(y) && !Double.isInfinite(y)) series.add(x, y);
			} catch (ArithmeticException ex) {
			}
		}
		// addSeries does not check for points the way importFile does, so a function with no
		// finite value still gets an empty series and a list row.
		importHandler.addSeries(series);
		status.setText("Function \"" + text + "\" added.");
	}

	public static void main(final String[] args) {
		// The window is built on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MjoGraph mg = new MjoGraph();
				// Files are loaded before the window appears; a refused file only changes the
				// status text and the rest still load.
				for (String arg : args) mg.importHandler.importFile(new File(arg));
				mg.setVisible(true);
			}
		});
	}
}

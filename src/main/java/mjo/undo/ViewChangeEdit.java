package mjo.undo;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Sets both axes' ranges. A range of no width, which the axes refuse, leaves that axis as it was.
 */
public class ViewChangeEdit extends OnceDoEdit {

	private static final long serialVersionUID = 1L;

	private final XYPlot plot;
	private final Range x, y;
	private Range oldX, oldY;

	public ViewChangeEdit(XYPlot plot, Range x, Range y) {
		super("View Change");
		this.plot = plot;
		this.x = x;
		this.y = y;
	}

	protected void doEdit() {
		oldX = plot.getDomainAxis().getRange();
		oldY = plot.getRangeAxis().getRange();
		setRange(plot.getDomainAxis(), x);
		setRange(plot.getRangeAxis(), y);
	}

	protected void undoEdit() {
		setRange(plot.getDomainAxis(), oldX);
		setRange(plot.getRangeAxis(), oldY);
	}

	private static void setRange(ValueAxis axis, Range r) {
		if (r.getLength() > 0) axis.setRange(r);
	}
}

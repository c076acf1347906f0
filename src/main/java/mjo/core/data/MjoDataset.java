package mjo.core.data;

import java.beans.PropertyChangeEvent;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Collection of MjoXYSeries. Series are told apart by their place, not by their key, so two
 * files or two legend texts may share a name.
 */
public class MjoDataset extends XYSeriesCollection {

	private static final long serialVersionUID = 1L;

	public MjoDataset() {
	}

	public MjoDataset(MjoXYSeries series) {
		super(series);
	}

	@Override
	public MjoXYSeries getSeries(int series) {
		return (MjoXYSeries) super.getSeries(series);
	}

	/**
	 * No key is looked up by the collection's checks, so a taken key is accepted.
	 */
	@Override
	public int getSeriesIndex(Comparable key) {
		return -1;
	}

	@Override
	public void vetoableChange(PropertyChangeEvent e) {
	}

	/**
	 * Takes out of every series the points at x <= 0, which a log axis cannot show.
	 */
	public void validateLogX() {
		validateLog(true);
	}

	/**
	 * Takes out of every series the points at y <= 0.
	 */
	public void validateLogY() {
		validateLog(false);
	}

	private void validateLog(boolean x) {
		for (int i = 0; i < getSeriesCount(); i++) {
			MjoXYSeries s = getSeries(i);
			s.setNotify(false);
			for (int j = s.getItemCount() - 1; j >= 0; j--) {
				double v = x ? s.getX(j).doubleValue() : s.getY(j).doubleValue();
				if (v <= 0) s.remove(j);
			}
			s.setNotify(true);
		}
	}
}

package mjo.core.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeries;

/**
 * Series read from a text file. Each line that starts with two numbers, parted by spaces, tabs
 * or commas, is a point; every other line (headers, '#' comments) is skipped. It also holds the
 * spline and eye parameters that the renderers read.
 */
public class MjoXYSeries extends XYSeries {

	private static final long serialVersionUID = 1L;

	// null for a series made from no file, such as a function
	private final File file;
	private final String name;

	private int weight = 10;
	private int up = 4;
	private double unitInterval = 10;
	private int offsetPercent = 0;
	private double yRef = 0;

	/**
	 * Reads the file. The series is left empty when it cannot be read or holds no point.
	 */
	public MjoXYSeries(File file) {
		super(file.getName());
		this.file = file;
		name = file.getName();
		reload();
	}

	/**
	 * A series of its own points, made from no file.
	 */
	public MjoXYSeries(String name) {
		super(name);
		file = null;
		this.name = name;
	}

	/**
	 * Reads the file again. Returns false, keeping the points it had, when the file cannot be
	 * read or holds no point. A series made from no file keeps its points.
	 */
	public boolean reload() {
		if (file == null) return true;
		List<double[]> points = new ArrayList<double[]>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] t = line.trim().split("[\\s,]+");
					if (t.length < 2) continue;
					try {
						points.add(new double[] {Double.parseDouble(t[0]), Double.parseDouble(t[1])});
					} catch (NumberFormatException e) {
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
		if (points.isEmpty()) return false;
		setNotify(false);
		clear();
		for (double[] p : points) add(p[0], p[1]);
		setNotify(true);
		return true;
	}

	public String getSourceFileName() {
		return name;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public double getUnitInterval() {
		return unitInterval;
	}

	public void setUnitInterval(double unitInterval) {
		this.unitInterval = unitInterval;
	}

	public int getOffsetPercent() {
		return offsetPercent;
	}

	public void setOffsetPercent(int offsetPercent) {
		this.offsetPercent = offsetPercent;
	}

	public double getYref() {
		return yRef;
	}

	public void setYref(double yRef) {
		this.yRef = yRef;
	}
}

package mjo.order;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * マークの形の順番
 * In the order of the mark combo: circle, square, triangle-up, diamond, triangle-down, star,
 * cross, batsu. Each is about 6 pixels across and centred on 0,0.
 */
public class ShapeOrder {

	private static final Shape[] shapes = createShapes();

	/**
	 * Always the same array, so a series' shape index can be found by identity.
	 */
	public static Shape[] getShapeList() {
		return shapes;
	}

	private static Shape[] createShapes() {
		double s = 3.0;	// half size
		double t = 0.6;	// half width of the cross arms

		// 星: outer and inner points alternate
		double[] star = new double[20];
		for (int i = 0; i < 10; i++) {
			double r = (i % 2 == 0) ? 3.5 : 1.4;
			double a = -Math.PI / 2 + i * Math.PI / 5;
			star[2 * i] = r * Math.cos(a);
			star[2 * i + 1] = r * Math.sin(a);
		}
		// The cross is a thin closed outline so that filling it works too.
		Shape cross = polygon(-t, -s, t, -s, t, -t, s, -t, s, t, t, t,
				t, s, -t, s, -t, t, -s, t, -s, -t, -t, -t);

		return new Shape[] {
			new Ellipse2D.Double(-s, -s, 2 * s, 2 * s),
			new Rectangle2D.Double(-s, -s, 2 * s, 2 * s),
			polygon(0, -s, s, s, -s, s),
			polygon(0, -s - 0.5, s + 0.5, 0, 0, s + 0.5, -s - 0.5, 0),
			polygon(-s, -s, s, -s, 0, s),
			polygon(star),
			cross,
			AffineTransform.getRotateInstance(Math.PI / 4).createTransformedShape(cross)
		};
	}

	// 閉じた多角形 x0,y0,x1,y1,...
	private static Shape polygon(double... p) {
		GeneralPath path = new GeneralPath();
		path.moveTo((float) p[0], (float) p[1]);
		for (int i = 2; i < p.length; i += 2) {
			path.lineTo((float) p[i], (float) p[i + 1]);
		}
		path.closePath();
		return path;
	}
}

package mjo.components.smooth;

/**
 * Cubic smoothing spline (Reinsch). cp_wspline finds the natural cubic f that minimises
 * weight * sum((y_i - f(x_i))^2) + integral(f''^2), so a larger weight follows the points more
 * closely, and returns for each knot i the coefficients {a, b, c, d} with
 * f = a + b t + c t^2 + d t^3 on [x_i, x_{i+1}], t the distance past x_i. The last knot gets
 * the straight line the natural spline continues with. eval_spline evaluates them.
 */
public class SmoothAlgorithm {

	/**
	 * x must be strictly increasing and weight positive. Solves (R + Q'Q/weight) g = Q'y for the
	 * second derivatives g at the inner knots (pentadiagonal, by an LDL' factorisation), then
	 * the fitted values are y - Q g/weight.
	 */
	public static double[][] cp_wspline(int n, double[] x, double[] y, int weight) {
		double p = 1.0 / weight;
		double[] h = new double[n];
		for (int i = 0; i < n - 1; i++) {
			h[i] = x[i + 1] - x[i];
		}
		// diagonal D and the two subdiagonals of L, the forward solution z, for knots 1..n-2
		double[] dg = new double[n];
		double[] l1 = new double[n];
		double[] l2 = new double[n];
		double[] z = new double[n];
		for (int k = 1; k < n - 1; k++) {
			double u = 1 / h[k - 1];
			double w = 1 / h[k];
			double v = -u - w;
			double e0 = (h[k - 1] + h[k]) / 3 + p * (u * u + v * v + w * w);
			double e1 = 0;
			double e2 = 0;
			if (k < n - 2) {
				e1 = h[k] / 6 + p * w * (v - w - 1 / h[k + 1]);
				if (k < n - 3) {
					e2 = p * w / h[k + 1];
				}
			}
			double r = (y[k + 1] - y[k]) / h[k] - (y[k] - y[k - 1]) / h[k - 1];
			double d = e0 - l1[k - 1] * l1[k - 1] * dg[k - 1];
			r -= l1[k - 1] * z[k - 1];
			if (k > 1) {
				d -= l2[k - 2] * l2[k - 2] * dg[k - 2];
				r -= l2[k - 2] * z[k - 2];
			}
			dg[k] = d;
			l1[k] = (e1 - l1[k - 1] * l2[k - 1] * dg[k - 1]) / d;
			l2[k] = e2 / d;
			z[k] = r;
		}
		// second derivatives, zero at both ends
		double[] g = new double[n + 1];
		for (int k = n - 2; k >= 1; k--) {
			g[k] = z[k] / dg[k] - l1[k] * g[k + 1] - l2[k] * g[k + 2];
		}
		// fitted values: f_i = y_i - (s_i - s_{i-1}) / weight, s_i the slope of g on segment i
		double[] f = new double[n];
		double sPrev = 0;
		for (int i = 0; i < n; i++) {
			double s = (i < n - 1) ? (g[i + 1] - g[i]) / h[i] : 0;
			f[i] = y[i] - p * (s - sPrev);
			sPrev = s;
		}
		double[][] c = new double[n][];
		for (int i = 0; i < n - 1; i++) {
			c[i] = new double[] { f[i],
					(f[i + 1] - f[i]) / h[i] - h[i] * (2 * g[i] + g[i + 1]) / 6,
					g[i] / 2, (g[i + 1] - g[i]) / (6 * h[i]) };
		}
		// past the last knot the natural spline goes on as a line with the end slope
		double slope = 0;
		if (n > 1) {
			double[] q = c[n - 2];
			slope = q[1] + (2 * q[2] + 3 * q[3] * h[n - 2]) * h[n - 2];
		}
		c[n - 1] = new double[] { f[n - 1], slope, 0, 0 };
		return c;
	}

	public static double eval_spline(double[][] coefficients, int knot, double distanceFromKnot) {
		double[] q = coefficients[knot];
		double t = distanceFromKnot;
		return q[0] + t * (q[1] + t * (q[2] + t * q[3]));
	}
}

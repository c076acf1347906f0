package mjo.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import mjo.core.MjoChartPanel;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.xmlgraphics.java2d.ps.EPSDocumentGraphics2D;
import org.jfree.chart.encoders.SunJPEGEncoderAdapter;
import org.jfree.chart.encoders.SunPNGEncoderAdapter;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
*  Exports a drawn component as EPS, PNG, JPG or SVG image.
*/
@SuppressWarnings("serial")
public class ImageExporter {
	/**
	 * Color depth codes taken by the export methods. ImageExportDialog maps its radio buttons to
	 * these values.
	 */
	public final static int RGB = 0, GRAYSCALE = 1, BLACK_AND_WHITE = 2;
	
	/**
	* Exports the component as EPS file
	* @param fileName path of output file
	*/
	public static void exportAsEPS(Component drawnComponent, String fileName, int colorDepth, boolean isFontEmbeded) {
		try {
			new FileOutputStream(fileName).close();
			// The page size is taken from the component's current size, so the component must
			// already have been laid out.
			Dimension size = drawnComponent.getSize();
			// false keeps text as text rather than converting glyphs to outlines.
			EPSDocumentGraphics2D g2d = new EPSDocumentGraphics2D(false);
			g2d.setGraphicContext(new org.apache.xmlgraphics.java2d.GraphicContext());
			OutputStream out = new FileOutputStream(fileName);
			out = new java.io.BufferedOutputStream(out);
			try {
				g2d.setupDocument(out, size.width, size.height);
				drawnComponent.paint(g2d);
				// finish writes the end of the document. Without it the EPS output is left incomplete.
				g2d.finish();
			} finally {out.close();}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	* Exports the component as PNG file
	* @param fileName path of output file
	* @param colorDepth RGB, GRAYSCALE or BLACK_AND_WHITE
	*/
	public static void exportAsPNG(Component drawnComponent, String fileName, int colorDepth) {
		Dimension size = drawnComponent.getSize();
		// Stays -1 for an unknown colorDepth, which BufferedImage rejects with
		// IllegalArgumentException, as it also does for a zero width or height.
		int teisu =- 1;
		switch (colorDepth) {
		// The alpha channel leaves any area the component does not paint transparent in the PNG.
		case RGB: teisu = BufferedImage.TYPE_4BYTE_ABGR;break;
		case GRAYSCALE: teisu = BufferedImage.TYPE_BYTE_GRAY;break;
		// One bit per pixel, so every color ends up black or white.
		case BLACK_AND_WHITE: teisu = BufferedImage.TYPE_BYTE_BINARY;break;
		}
		BufferedImage image = new BufferedImage(size.width, size.height, teisu);
		Graphics2D g = image.createGraphics();
		drawnComponent.paint(g);
		try {
			SunPNGEncoderAdapter pngencoder = new SunPNGEncoderAdapter();
			FileOutputStream finalImage = new FileOutputStream(fileName);
			pngencoder.encode(image, finalImage);
			finalImage.close();
		} catch (java.io.IOException ex) {ex.printStackTrace();}
	}
	
	/**
	* Exports the component as JPG file
	* @param fileName path of output file
	* @param colorDepth RGB, GRAYSCALE or BLACK_AND_WHITE
	*/
	public static void exportAsJPG(Component drawnComponent, String fileName, int colorDepth) {
		Dimension size = drawnComponent.getSize();
		int teisu =- 1;
		switch (colorDepth) {
		// JPEG has no alpha channel: the writer refuses a 4-byte ABGR image.
		case RGB: teisu = BufferedImage.TYPE_INT_RGB;break;
		case GRAYSCALE: teisu = BufferedImage.TYPE_BYTE_GRAY;break;
		case BLACK_AND_WHITE: teisu = BufferedImage.TYPE_BYTE_BINARY;break;
		}
		BufferedImage image = new BufferedImage(size.width, size.height, teisu);
		Graphics2D g = image.createGraphics();
		drawnComponent.paint(g);
		try {
			SunJPEGEncoderAdapter jpgencoder = new SunJPEGEncoderAdapter();
			FileOutputStream finalImage = new FileOutputStream(fileName);
			// Quality is on a 0 to 1 scale, and 0.5 trades detail for a smaller file.
			jpgencoder.setQuality(0.5f);
			jpgencoder.encode(image, finalImage);
			finalImage.close();
		} catch (java.io.IOException ex) {ex.printStackTrace();}
	}
	
	/**
	* Exports the chart of the component as scalable vector SVG file
	* @param fileName path of output file
	*/
	public static void exportAsSVG(Component drawnComponent, String fileName, int colorDepth, boolean isFontEmbeded) {
		try {
			new FileOutputStream(fileName).close();
			Dimension size = drawnComponent.getSize();
			// Get a DOMImplementation.
			DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
			// Create an instance of org.w3c.dom.Document.
			Document document = domImpl.createDocument(null, "svg", null);
			// Grey and black and white turn each plain colour as the image types of exportAsPNG do.
			final BufferedImage pixel = new BufferedImage(1, 1,
					colorDepth == GRAYSCALE ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_BYTE_BINARY);
			// Create an instance of the SVG Generator.
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document) {
				public void setPaint(Paint paint) {
					if (colorDepth != RGB && paint instanceof Color) {
						pixel.setRGB(0, 0, ((Color) paint).getRGB());
						paint = new Color(pixel.getRGB(0, 0) & 0xFFFFFF | ((Color) paint).getAlpha() << 24, true);
					}
					super.setPaint(paint);
				}
			};
			// Numbers in the SVG are written with 6 significant digits.
			svgGenerator.getGeneratorContext().setPrecision(6);
			((MjoChartPanel)drawnComponent).getChart().draw(svgGenerator, new java.awt.geom.Rectangle2D.Double(0, 0, size.width, size.height), null);
			// Styling is written as CSS style properties rather than as separate presentation
			// attributes.
			boolean useCSS = true; 
			try {
				Writer out = new OutputStreamWriter(new FileOutputStream(new File(fileName)), "UTF-8");
				svgGenerator.stream(out, useCSS);
				out.close();
			}catch (Exception e) {e.printStackTrace();}
		} catch (Exception e) {e.printStackTrace();}
	}
}

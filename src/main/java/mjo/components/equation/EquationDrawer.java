package mjo.components.equation;

import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jfree.text.TextUtilities;
import org.jfree.ui.Size2D;
import org.jfree.ui.TextAnchor;

/**
 * In this class, the draw capability is expanded to include LaTeX.
 * This class depends on "PDFRenderer".
 *
 */
public class EquationDrawer {
	/**
	 * Draws a string at the given anchor. Strings starting with '$' are
	 * rendered as LaTeX; all others go through the equation decomposer.
	 */
	public static float drawRotatedString(String s, Graphics2D g2, 
			float x, float y, TextAnchor anchor, double angle) {
		// The result is the horizontal advance, or for rotated LaTeX the scaled height. Null or
		// empty input draws nothing and returns 0.
		float increment = 0;
		if (s == null || s.equals("")) {
			// Return immediately CPU - no rendering
			;
		} else if (s.length() > 1 && s.charAt(0) == '$')
			if(angle == 0)
				increment = drawLatexString(s.substring(1, s.length()), g2, x, y, anchor, angle);
			else
				increment = drawLatexStringRotated(s.substring(1, s.length()), g2, x, y, anchor, angle);
		else {
			// The offsets move the baseline-left origin so the anchor point lands on (x, y). The
			// rotation still pivots on the unshifted (x, y).
			float[] textAdj = deriveTextBoundsAnchorOffsets(g2, s, anchor);
			increment = drawRotatedString(s, g2, angle, x + textAdj[0], y + textAdj[1], x, y);
		}
		return increment;
	}
	
	/**
	 * Give it a string, and it will interpret the equation and draw it on appropriate x and y coordinates.  
	 */
    public static float drawRotatedString( String s, Graphics2D g2, double angle, 
												  float x, float y,
												  float rotateCenterX, float rotateCenterY) {
		if (s == null || s.equals("")) {
			// Return immediately CPU - no rendering
			return 0.0f;
		}
		// save graphics configuration
    	AffineTransform saved = null;
    	// The transform is saved only when rotating. It is restored after drawing so later drawing
    	// on g2 is not rotated.
    	if (angle != 0) {
	    	saved = g2.getTransform();
			//rotate string and the align it on the left-bottom corner	
			AffineTransform rotate = AffineTransform.getRotateInstance(angle, rotateCenterX, rotateCenterY);	
			g2.transform(rotate);
    	}
    	//continue render the string
		EquationDecomposer eq = new EquationDecomposer(s, g2.getFont());
		FontRenderContext frc = g2.getFontRenderContext();
		float inc = 0;
		while (eq.hasMore()) {
			EquationDecomposer.DecomposedText dt = eq.nextTextBlock(frc);
			// A null block is skipped and does not move the pen.
			if (dt == null) continue;
			TextLayout tl = dt.getTextLayout();
			// Each block starts where the previous one's advance ended and is shifted vertically
			// by its own baseline increment.
			tl.draw(g2, x + inc, y + dt.getBaseLineIncrement());
			inc += tl.getAdvance();
		}
		// retrieve the graphics configuration
		if (angle != 0) {
			g2.setTransform(saved);
		}
		// The total advance is measured along the string, before rotation.
		return inc;
	}
    
    
    /**
     * Returns {xAdj, yAdj}, to be added to the anchor point. Left anchors keep xAdj 0. Anchors not
     * listed below keep yAdj 0, the same as baseline.
     */
    private static float[] deriveTextBoundsAnchorOffsets(Graphics2D g2, String s, TextAnchor anchor) {
		float[] result = new float[2];
		FontRenderContext frc = g2.getFontRenderContext();
		Font f = g2.getFont();
		FontMetrics fm = g2.getFontMetrics(f);
		
		Rectangle2D bounds = getTextBounds(s, g2, fm);
		
		LineMetrics metrics = f.getLineMetrics(s, frc);
		float ascent = metrics.getAscent();
		float halfAscent = ascent / 2.0f;
		float descent = metrics.getDescent();
		float leading = metrics.getLeading();
		
		float xAdj = 0.0f;
		float yAdj = 0.0f;
		
		if (anchor == TextAnchor.TOP_CENTER 
		|| anchor == TextAnchor.CENTER 
		|| anchor == TextAnchor.BOTTOM_CENTER 
		|| anchor == TextAnchor.BASELINE_CENTER
		|| anchor == TextAnchor.HALF_ASCENT_CENTER) {
			// Example: a width of 40 with a centre anchor gives xAdj = -20.
			xAdj = (float) -bounds.getWidth() / 2.0f;
		} 
		else if (anchor == TextAnchor.TOP_RIGHT 
		|| anchor == TextAnchor.CENTER_RIGHT
		|| anchor == TextAnchor.BOTTOM_RIGHT
		|| anchor == TextAnchor.BASELINE_RIGHT
		|| anchor == TextAnchor.HALF_ASCENT_RIGHT) {
			xAdj = (float) -bounds.getWidth();
		}
		
		if (anchor == TextAnchor.TOP_LEFT 
		|| anchor == TextAnchor.TOP_CENTER
		|| anchor == TextAnchor.TOP_RIGHT) {
			// The baseline drops by the box height less descent and leading. Example: height 15,
			// descent 3, leading 1 gives yAdj = 11.
			yAdj = -descent - leading + (float) bounds.getHeight();
		} 
		else if (anchor == TextAnchor.HALF_ASCENT_LEFT 
		|| anchor == TextAnchor.HALF_ASCENT_CENTER
		|| anchor == TextAnchor.HALF_ASCENT_RIGHT) {
			// The baseline moves down half the ascent, so the anchor sits halfway up the ascent.
			yAdj = halfAscent;
		} 
		else if (anchor == TextAnchor.CENTER_LEFT 
		|| anchor == TextAnchor.CENTER 
		|| anchor == TextAnchor.CENTER_RIGHT) {
			yAdj = -descent - leading + (float) (bounds.getHeight() / 2.0);
		} 
		else if (anchor == TextAnchor.BASELINE_LEFT 
		|| anchor == TextAnchor.BASELINE_CENTER 
		|| anchor == TextAnchor.BASELINE_RIGHT) {
			yAdj = 0.0f;
		} 
		else if (anchor == TextAnchor.BOTTOM_LEFT 
		|| anchor == TextAnchor.BOTTOM_CENTER 
		|| anchor == TextAnchor.BOTTOM_RIGHT) {
			// The baseline is raised by descent plus leading, so the bottom of the line lands on
			// y.
			yAdj = -metrics.getDescent() - metrics.getLeading();
		}
		
		result[0] = xAdj;
		result[1] = yAdj;
		
		return result;
	}
    
    
    /**
     * For LaTeX only the width is replaced. The height stays the font-based one. A PDF page is
     * built on every call.
     */
    public static Rectangle2D getTextBounds(String s, Graphics2D g2, FontMetrics fm) {
    	Rectangle2D r = TextUtilities.getTextBounds(s, g2, fm);
    	// A LaTeX equation is marked by a preceding dollar; its width is
    	// taken from the bounding box of the rendered PDF page instead.
    	if (s.length() != 0 && s.charAt(0) == '$') {
    		// The yen sign stands for a backslash in this library's strings.
    		String eqBackSlash = s.substring(1, s.length()).replace('\u00A5', '\\');
    		PDFPage page = LatexUtilities.createPDFforBound(eqBackSlash);
			Rectangle2D bbox = page.getBBox();
    		// Example: a bbox width of 50 at font size 24 gives 50 * 2.0 = 100. A 12-point font
    		// draws the page at its natural size.
    		double scalingFactor = fm.getFont().getSize()/12.0;
    		r.setFrame(r.getX(), r.getY(), bbox.getWidth() * scalingFactor, r.getHeight());
    	}
    	else if (s.length() != 0) {
			// The width is computed for the whole string, including markup
			// characters, so scale it by the share of visible characters.
    		double width = r.getWidth() * effectiveLength(s)/s.length();
    		r.setFrame(r.getX(), r.getY(), width, r.getHeight());
    	}
    	
    	return r;	
    }
    
    /**
     * Calculate the effective length of the string, which will be less than the 
     * number of characters in the string.
     */
    public static int effectiveLength(String s) {
        // "x_1^2" has length 5, with two markers, so the result is 3. It is never more than the
        // length, and equal to it when no marker is present.
        int len = s.length();
        int count = 0;
        char c;

        for (int i = 0; i < len; i++) {
            c = s.charAt(i);
        	if (c == '@' 
            	|| c == ';'
            	|| c == '^'
            	|| c == '_')
         		count++;
        }
        return len - count;
    }
    
    
    public static Rectangle2D getTextBounds(String s, Graphics2D g2) {
    	FontMetrics fm = g2.getFontMetrics(g2.getFont());
    	return getTextBounds(s, g2, fm);
    }
    
    public static Size2D calculateDimensions(String text, Graphics2D g2) {
		Rectangle2D r = getTextBounds(text, g2);
		return new Size2D(r.getWidth(), r.getHeight());
	}

    public static float drawLatexString(String eq, Graphics2D g2, float originalX, 
			float originalY, TextAnchor anchor, double angle) {
    	// In this library, back slashes are written as a yen symbol.
    	// They need to be mapped back for LaTeX.
    	String eqBackSlash = eq.replace('\u00A5', '\\');
		// Example: an 18-point font gives 1.5.
		double scalingFactor = g2.getFont().getSize() / 12.0;

    	boolean eps = false;
		PDFPage page = LatexUtilities.createPDFPage(eqBackSlash);
		Rectangle2D bbox = page.getBBox();
		// The clip rectangle covers the whole bbox in unscaled page units. Only the image size is
		// scaled.
		Rectangle rect = new Rectangle(0, 0,
				(int) bbox.getWidth(),
				(int) bbox.getHeight());
		Image img = page.getImage(
				(int) (bbox.getWidth() * scalingFactor),
				(int) (bbox.getHeight() * scalingFactor),
				rect, // clip rect
				null, // null for the ImageObserver
				false, // fill background with white
				true // block until drawing is done
		);
		
		Rectangle2D scaledBBox = new Rectangle2D.Double(bbox.getX(), bbox.getY(), 
				bbox.getWidth() * scalingFactor, bbox.getHeight() * scalingFactor);
		
		// Vertically center the equation image on the font size.
		float yOffsetByFont = (g2.getFont().getSize2D() - (float) scaledBBox.getHeight())/2.0f;

		float xAdj = 0.0f;
		float yAdj = 0.0f;
		
		if (anchor == TextAnchor.TOP_CENTER 
		|| anchor == TextAnchor.CENTER 
		|| anchor == TextAnchor.BOTTOM_CENTER 
		|| anchor == TextAnchor.BASELINE_CENTER
		|| anchor == TextAnchor.HALF_ASCENT_CENTER) {
			xAdj = (float) -scaledBBox.getWidth() / 2.0f;
		} 
		else if (anchor == TextAnchor.TOP_RIGHT 
		|| anchor == TextAnchor.CENTER_RIGHT
		|| anchor == TextAnchor.BOTTOM_RIGHT
		|| anchor == TextAnchor.BASELINE_RIGHT
		|| anchor == TextAnchor.HALF_ASCENT_RIGHT) {
			xAdj = (float) -scaledBBox.getWidth();
		}

		// Only TOP and CENTER anchors move y. Any other anchor keeps yAdj 0, so it is placed like
		// TOP, after a message on stderr.
		if (anchor == TextAnchor.TOP_LEFT 
		|| anchor == TextAnchor.TOP_CENTER
		|| anchor == TextAnchor.TOP_RIGHT) {
			yAdj = 0.0f;
		} 
		else if (anchor == TextAnchor.CENTER_LEFT 
		|| anchor == TextAnchor.CENTER 
		|| anchor == TextAnchor.CENTER_RIGHT) {
			yAdj = (float) (-scaledBBox.getHeight() / 2.0);
		} else {
			System.err.println(anchor.toString() + "is not support by LatexDraw.");
		}
    	
		if (eps) {
    		AffineTransform transSaved = g2.getTransform();
        	Shape clipSaved = g2.getClip();
        	Composite compSaved = g2.getComposite();
    		Rectangle r = new Rectangle((int) (originalX + xAdj), 
    				(int) (originalY + yAdj + yOffsetByFont), 
    				(int) scaledBBox.getWidth(), (int) scaledBBox.getHeight());
    		PDFRenderer renderer = new PDFRenderer(page, g2, r, null, null);
    		renderer.run();
  			renderer.waitForFinish();                   		
  			System.out.println(r.toString());
  			
    		g2.setTransform(transSaved);
        	g2.setClip(clipSaved);
        	g2.setComposite(compSaved);

    	} else {
			// Coordinates are truncated to whole pixels.
			g2.drawImage(img, (int) (originalX + xAdj),
							  (int) (originalY + yAdj + yOffsetByFont), null);
		}
		// The scaled width is returned as the advance, matching the plain-text path.
		return (float) scaledBBox.getWidth();
	}
    
    /**
     * Draws a LaTeX equation from its rotated PDF page, centered on the
     * given coordinates.
     */
    public static float drawLatexStringRotated(String eq, Graphics2D g2, float originalX, 
			float originalY, TextAnchor anchor, double angle) {
    	// In this library, back slashes are written as a yen symbol.
    	// They need to be mapped back for LaTeX.
    	String eqBackSlash = eq.replace('\u00A5', '\\');
		double scalingFactor = g2.getFont().getSize() / 12.0;

    	boolean eps = false;
    	
        PDFPage page = LatexUtilities.createPDFPageRotated(eqBackSlash);
        Rectangle2D bbox = page.getBBox();
        Rectangle rect = new Rectangle(0, 0,
        		                        (int) bbox.getWidth(),
										(int) bbox.getHeight());
        Image img = page.getImage(
        		(int) (bbox.getWidth() * scalingFactor),
                (int) (bbox.getHeight() * scalingFactor),
                rect, // clip rect
                null, // null for the ImageObserver
                false, // fill background with white
                true // block until drawing is done
        );
        Rectangle2D scaledBBox = new Rectangle2D.Double(bbox.getX(), bbox.getY(), 
        		bbox.getWidth() * scalingFactor, bbox.getHeight() * scalingFactor);

        float xOffsetByFont = 0;

        float xAdj = 0.0f;
        float yAdj = 0.0f;
        
        // Example: a scaled bbox of 30 by 60 puts the image's top-left at (x - 15, y - 30). This
        // happens whatever the anchor and angle.
        yAdj =  (float) -scaledBBox.getHeight() / 2.0f;
        xAdj =  (float) -scaledBBox.getWidth() / 2.0f;

		if (eps) {
	    	// save graphics configuration
	        AffineTransform transSaved = g2.getTransform();
	    	Shape clipSaved = g2.getClip();
	    	Composite compSaved = g2.getComposite();
    		Rectangle r = new Rectangle((int) (originalX + xAdj + xOffsetByFont), 
    				(int) (originalY + yAdj), 
    				(int) scaledBBox.getWidth(), (int) scaledBBox.getHeight());
    		PDFRenderer renderer = new PDFRenderer(page, g2, r, null, null);
    		renderer.run();
  			renderer.waitForFinish();                   		
  			System.out.println(r.toString());

			// return g2 to its old state
			g2.setTransform(transSaved);
			g2.setClip(clipSaved);
			g2.setComposite(compSaved);
    	} 
    	else {
			g2.drawImage(img, (int) (originalX + xAdj + xOffsetByFont),
    						  (int) (originalY + yAdj),
							  null);
    	}
		
        // The height is returned here, not the width.
        return (float) scaledBBox.getHeight();
	}
}

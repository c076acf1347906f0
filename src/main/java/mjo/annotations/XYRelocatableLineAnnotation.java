/*
 * Holds the two end points, stroke and paint of a line annotation in data coordinates for
 * subclasses to draw, and registers a drawn hotspot as a plot entity.
 */
package mjo.annotations;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Line between two points in data coordinates, which its subclasses draw.
 */
public abstract class XYRelocatableLineAnnotation extends AbstractXYAnnotation
{
	private static final long serialVersionUID=1L;
	protected double x1,y1,x2,y2;
	protected Stroke stroke;
	protected Paint paint;
	
	//a thin black line
	public XYRelocatableLineAnnotation(double x1,double y1,double x2,double y2)
	{
		// The default is a 1-pixel black stroke.
		this(x1,y1,x2,y2,new BasicStroke(1.0f),Color.black);
	}
	public XYRelocatableLineAnnotation(double x1,double y1,double x2,double y2,Stroke stroke,Paint paint)
	{
		this.x1=x1;
		this.y1=y1;
		this.x2=x2;
		this.y2=y2;
		this.stroke=stroke;
		this.paint=paint;
	}
	
	protected void addEntity(PlotRenderingInfo info,Shape hotspot,int rendererIndex)
	{
		// Supplies the tooltip text and URL kept by AbstractXYAnnotation, so a subclass passes
		// only the hotspot shape.
		addEntity(info,hotspot,rendererIndex,getToolTipText(),getURL());
	}
}

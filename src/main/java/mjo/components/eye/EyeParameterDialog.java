/*
 * Shows a modal dialog for editing three eye settings: a unit interval, an X offset percentage and
 * a Y reference. Pressing Enter in a text field commits that field's value at once, and moving the
 * spinner commits the offset at once. OK re-reads both fields and the spinner, records ANSWER_OK
 * and hides the dialog; Cancel records ANSWER_CANCEL and hides it. Because the dialog is modal, a
 * caller that shows it is blocked until it is hidden, and can then read getAnswer and the getters.
 */
package mjo.components.eye;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.SelectAllWhenFocusedTextField;

public class EyeParameterDialog extends JDialog
                                implements ActionListener {
	
    public EyeParameterDialog(Frame frame) {
        super(frame, "eye parameters", true);
        setResizable(false);
        
      	// The field shows "10" while unitInterval stays 0 until Enter, OK or
      	// setUnitIntervalWithSetup brings them into step; the second 10 is the column width.
      	unitIntervalField = new SelectAllWhenFocusedTextField("10", 10);
        unitIntervalField.addActionListener(this); 
        
        yRefField = new SelectAllWhenFocusedTextField("10", 10);
        yRefField.addActionListener(this); 
        
        // The field initializer has already set offsetPercent to 0 here, so the spinner starts at
        // 0 and steps by 5 between -50 and 50.
        offsetPercentSpinner = new JSpinner(new SpinnerNumberModel(offsetPercent,
        		                                                   -50,
        		                                                   50,
        		                                                   5));
        offsetPercentSpinner.addChangeListener(new ChangeListener() {
        	@Override
        	public void stateChanged(ChangeEvent ce) {
        	    Integer value = (Integer) offsetPercentSpinner.getValue();
        	    setoffsetPercent(value.intValue());
        	}
        });
        
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        ok = new JButton("OK");
        ok.addActionListener(this);
        
        // A GridLayout with a nonzero row count ignores its column count, so the eight components
        // below fill 4 rows of 2, with each label left of its widget and Cancel left of OK.
        getContentPane().setLayout(new GridLayout(4, 1));
        
        getContentPane().add(new JLabel("unit interval:", JLabel.RIGHT));
        getContentPane().add(unitIntervalField);
        
        getContentPane().add(new JLabel("X offset (%):", JLabel.RIGHT));
        getContentPane().add(offsetPercentSpinner);
                
        getContentPane().add(new JLabel("Y reference:", JLabel.RIGHT));
        getContentPane().add(yRefField);


        getContentPane().add(cancel);
        getContentPane().add(ok);
        
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
    	Object obj = ae.getSource();
        	// Text that does not parse is dropped, and a parsed "NaN" is skipped, so the previous
        	// value stays in both cases.
        	if (obj == unitIntervalField) {      	
        		try {
        			final Double val = Double.valueOf(unitIntervalField.getText());
        			if (!Double.isNaN(val.doubleValue())) setUnitInterval(val.doubleValue());
        		} catch (NumberFormatException e) {}
        	        
        } else if ( obj == yRefField ) {
            try {
                final Double val = Double.valueOf(yRefField.getText());
                if (!Double.isNaN(val.doubleValue())) setYref(val.doubleValue());
            } catch (NumberFormatException e) {}
        } else if (obj == cancel) {
            // Values already committed by Enter or the spinner are kept; Cancel only records the
            // answer.
            answer = ANSWER_CANCEL;
            setVisible(false);
        } else if (obj == ok) {
        	// This parse has no catch. Non-numeric text throws out of the handler before answer is
        	// set, so the dialog stays open and the press leaves the answer as it was.
        	final Double unitIntervalValue = Double.valueOf(unitIntervalField.getText());
        	if ( !Double.isNaN(unitIntervalValue.doubleValue()) ) 
        		this.unitInterval = unitIntervalValue.doubleValue();
        	
        	final Double yRefValue = Double.valueOf(yRefField.getText());
        	if (!Double.isNaN(yRefValue.doubleValue()))
        		this.yRef = yRefValue.doubleValue();

        	// The cast holds because the model was built from int arguments, so its values are
        	// Integers.
        	final Integer offsetValue = (Integer) offsetPercentSpinner.getValue();
        	offsetPercent = offsetValue.intValue();

        	answer = ANSWER_OK;
        	setVisible(false);
        }
    }
    
    /**
     * answer starts at 0, which equals ANSWER_CANCEL, so closing the window without either button
     * reports cancel unless an earlier OK set it.
     */
    public int getAnswer() {
      return answer;
    }
    
    public double getUnitInterval() {
	    return unitInterval;
	}
    
	public void setUnitInterval( final double s ) {
		unitInterval = s;
	}
	
    /**
     * Updates both the stored value and the field text, so 10 shows as "10.0".
     */
    public void setUnitIntervalWithSetup(final double s) {
        setUnitInterval(s);
        final Double d = new Double(s);
        unitIntervalField.setText(d.toString());
    }
	
    
    public double getYref() {
      return yRef;
    }
    
    public void setYref( final double s ) {
      yRef = s;
    }
    
    public void setYrefWithSetup(final double s) {
        setYref(s);
        final Double d = new Double(s);
        yRefField.setText(d.toString());
    }
      
    public int getoffsetPercent() {
	    return offsetPercent;
	}
	
	public void setoffsetPercent( final int s ) {
		offsetPercent = s;
	}

	/**
	 * Setting the spinner fires its change listener when the value differs, which stores the same
	 * value a second time.
	 */
	public void setOffsetPercentWithSetup(final int s) {
        setoffsetPercent(s); 
        offsetPercentSpinner.setValue(new Integer(s));
	}
  
    private final JTextField unitIntervalField;
    private final JTextField yRefField;
    
    private final JSpinner offsetPercentSpinner;
    
    private double unitInterval = 0;
    private int offsetPercent = 0;
    private double yRef = 0;        

    private final JButton ok;
    private final JButton cancel;
    private int answer;
    public static final int ANSWER_CANCEL = 0;
    public static final int ANSWER_OK = 1;

}

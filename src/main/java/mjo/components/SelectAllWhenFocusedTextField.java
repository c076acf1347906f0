package mjo.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Text field that selects all its text when it gains focus, so typing replaces it.
 */
public class SelectAllWhenFocusedTextField extends JTextField {

	public SelectAllWhenFocusedTextField(int columns) {
		this("", columns);
	}

	public SelectAllWhenFocusedTextField(String text, int columns) {
		super(text, columns);
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				selectAll();
			}
		});
	}
}

package mjo.undo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.undo.UndoManager;

/**
 * Keeps the edits and the Undo and Redo menu items in step with them.
 */
public class MjoUndoManager extends UndoManager {

	private static final long serialVersionUID = 1L;

	private final JMenuItem undoItem, redoItem;

	public MjoUndoManager(JMenuItem undo, JMenuItem redo) {
		undoItem = undo;
		redoItem = redo;
		undoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (canUndo()) undo();
				refresh();
			}
		});
		redoItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (canRedo()) redo();
				refresh();
			}
		});
		refresh();
	}

	/**
	 * Does the edit and keeps it for undo.
	 */
	public void doAndRegister(OnceDoEdit edit) {
		edit.doOnce();
		addEdit(edit);
		refresh();
	}

	/**
	 * Enables Undo and Redo, with the edit's name, as far as there is an edit for them.
	 */
	public void refresh() {
		undoItem.setEnabled(canUndo());
		undoItem.setText(getUndoPresentationName());
		redoItem.setEnabled(canRedo());
		redoItem.setText(getRedoPresentationName());
	}
}

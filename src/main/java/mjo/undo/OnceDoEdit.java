package mjo.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Edit that is done once when it is registered, then undone and redone.
 */
public abstract class OnceDoEdit extends AbstractUndoableEdit {

	private static final long serialVersionUID = 1L;

	private final String name;

	protected OnceDoEdit(String name) {
		this.name = name;
	}

	/**
	 * Makes the change. Called when the edit is registered and on every redo.
	 */
	protected abstract void doEdit();

	/**
	 * Puts back what doEdit changed.
	 */
	protected abstract void undoEdit();

	public void doOnce() {
		doEdit();
	}

	@Override
	public void undo() {
		super.undo();
		undoEdit();
	}

	@Override
	public void redo() {
		super.redo();
		doEdit();
	}

	@Override
	public String getPresentationName() {
		return name;
	}
}

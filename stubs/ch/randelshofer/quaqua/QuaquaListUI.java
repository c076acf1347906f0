/*
 * Stand-in for Quaqua's list UI: Quaqua, a Mac look and feel, is not served by any registry here.
 * DnDPermList only tests the list's mouse listeners against this nested type, so it holds that
 * type and nothing more.
 */
package ch.randelshofer.quaqua;

import javax.swing.event.MouseInputAdapter;

public class QuaquaListUI {
	public class MouseInputHandler extends MouseInputAdapter {
	}
}

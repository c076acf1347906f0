package mjo.components.equation;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a legend text into blocks drawn on the baseline, as superscript or as subscript.
 * '^' starts a superscript, '_' a subscript, ';' returns to the baseline and '@' turns the next
 * letter into the Greek letter at its place in the Symbol font. The marks themselves are not drawn.
 */
public class EquationDecomposer {
	/** Greek letters in the Symbol font's order of a..z */
	private static final String GREEK_LOWER =
		"\u03B1\u03B2\u03C7\u03B4\u03B5\u03C6\u03B3\u03B7\u03B9\u03D5\u03BA\u03BB\u03BC"
		+ "\u03BD\u03BF\u03C0\u03B8\u03C1\u03C3\u03C4\u03C5\u03D6\u03C9\u03BE\u03C8\u03B6";
	/** Greek letters in the Symbol font's order of A..Z */
	private static final String GREEK_UPPER =
		"\u0391\u0392\u03A7\u0394\u0395\u03A6\u0393\u0397\u0399\u03D1\u039A\u039B\u039C"
		+ "\u039D\u039F\u03A0\u0398\u03A1\u03A3\u03A4\u03A5\u03C2\u03A9\u039E\u03A8\u0396";
	
	private Font font;
	// Non-empty blocks in drawing order, with their levels: 0 baseline, 1 super, -1 sub.
	private List<String> texts = new ArrayList<String>();
	private List<Integer> levels = new ArrayList<Integer>();
	private int next = 0;
	
	public EquationDecomposer(String text, Font font) {
		this.font = font;
		StringBuilder block = new StringBuilder();
		int level = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int newLevel = level;
			if (c == '^')
				newLevel = 1;
			else if (c == '_')
				newLevel = -1;
			else if (c == ';')
				newLevel = 0;
			else if (c == '@') {
				// A trailing '@' draws nothing; a non-letter after it stays as it is.
				if (i + 1 < text.length())
					block.append(toGreek(text.charAt(++i)));
				continue;
			} else {
				block.append(c);
				continue;
			}
			addBlock(block.toString(), level);
			block.setLength(0);
			level = newLevel;
		}
		addBlock(block.toString(), level);
	}
	
	private void addBlock(String text, int level) {
		if (text.length() == 0) return;
		texts.add(text);
		levels.add(level);
	}
	
	private static char toGreek(char c) {
		if (c >= 'a' && c <= 'z')
			return GREEK_LOWER.charAt(c - 'a');
		if (c >= 'A' && c <= 'Z')
			return GREEK_UPPER.charAt(c - 'A');
		return c;
	}
	
	public boolean hasMore() {
		return next < texts.size();
	}
	
	/**
	 * Returns the next block laid out for the given context. Sub- and superscripts use a font
	 * of 0.7 of the size; a superscript is raised by 0.4 of the size, a subscript lowered by 0.25.
	 */
	public DecomposedText nextTextBlock(FontRenderContext frc) {
		String text = texts.get(next);
		int level = levels.get(next);
		next++;
		float size = font.getSize2D();
		Font f = font;
		float increment = 0;
		if (level != 0) {
			f = font.deriveFont(size * 0.7f);
			increment = level > 0 ? -0.4f * size : 0.25f * size;
		}
		return new DecomposedText(new TextLayout(text, f, frc), increment);
	}
	
	public static class DecomposedText {
		private TextLayout layout;
		private float baseLineIncrement;
		
		public DecomposedText(TextLayout layout, float baseLineIncrement) {
			this.layout = layout;
			this.baseLineIncrement = baseLineIncrement;
		}
		
		public TextLayout getTextLayout() {
			return layout;
		}
		
		/** The vertical shift of the block's baseline; negative raises it. */
		public float getBaseLineIncrement() {
			return baseLineIncrement;
		}
	}
}

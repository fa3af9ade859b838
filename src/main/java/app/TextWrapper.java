package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {

	public TextWrapper() {
		text = "";
	}
	
	private String text;
	private Font font;
	private int lineWidth;
	private Vector lines;

	/**
	 * Splits on single spaces; a word that is exactly "\n" ends the line. Lines are added at a
	 * break, and the last line at the end.
	 */
	public final void wrapText(String text, int lineWidth, Font font) {
		// The space added ends the last word as the others are ended.
		this.text = text + " ";
		this.lineWidth = lineWidth;
		this.font = font;
		lines = new Vector();

		int ind = this.text.indexOf(' ');
		String line = "";

		while (ind != -1) {
			String s = this.text.substring(0, ind);
			this.text = this.text.substring(ind + 1);

			if (s.equalsIgnoreCase("\n")) {
				lines.addElement(line);
				line = "";
			} else if (font.stringWidth(line + s + " ") < lineWidth) {
				line += s + " ";
			} else {
				lines.addElement(line);
				line = "";
				if (font.stringWidth(line + s + " ") < lineWidth) {
					line += s + " ";
				} else {
					lines.addElement(s + " ");
				}
			}
			ind = this.text.indexOf(' ');
		}
		if (line.trim().length() > 0) {
			lines.addElement(line);
		}
	}

	public final Vector getLines() {
		return lines;
	}

}

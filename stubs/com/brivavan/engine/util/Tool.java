/* Stand-in for the maker's engine (com.brivavan.engine.util.Tool): splits text into lines that fit a width. */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Font;

import java.util.ArrayList;
import java.util.List;

public class Tool {
	/** Splits at any character. */
	public static String[] cutString(Font font, String s, int width) {
		List<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
				lines.add(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		lines.add(line.toString());
		return lines.toArray(new String[0]);
	}

	/** Splits at the given separator. */
	public static String[] cutToken(Font font, String s, int width, String separator) {
		List<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : s.split(java.util.regex.Pattern.quote(separator))) {
			String next = line.length() == 0 ? word : line + separator + word;
			if (line.length() > 0 && font.stringWidth(next) > width) {
				lines.add(line);
				line = word;
			} else {
				line = next;
			}
		}
		lines.add(line);
		return lines.toArray(new String[0]);
	}
}

package it.syribex.sogei.ici.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: shows folders, and files whose extension is one of those given, in any
 * case.
 */
public class TXTFileFilter extends FileFilter {

	private String[] extensions;
	private String description;

	public TXTFileFilter(String[] extensions, String description) {
		// The caller's array is kept as is, so later changes to it change what is accepted.
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName();
		// Only the text after the last dot counts: "a.txt.bak" is matched by "bak". A name ending
		// in a dot has an empty extension.
		int index = name.lastIndexOf(".");
		if (index == -1) {
			return false;
		}
		String ext = name.substring(index + 1);
		for (int i = 0; i < extensions.length; i++) {
			if (extensions[i].equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}

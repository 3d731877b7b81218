package com.prireren.flabes.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarUtils {
	private JarUtils () {
	}

	public static class NamedInputStream {
		String name;
		InputStream in;

		public NamedInputStream (String name, InputStream in) {
			this.name = name;
			this.in = in;
		}
	}

		/** @param os the output streaam will be wrapped within a
		<code>java.util.jar.JarOutputStream</code>, which is closed at the end. */
	public static void createJar (OutputStream os, NamedInputStream[] ins)
		throws IOException {
		// Each input is copied to its end into its own entry; the inputs are not closed. Closing
		// jos also closes os, after a failure too.
		JarOutputStream jos = new JarOutputStream (os);
		try {
			for (int i = 0; i < ins.length; i ++) {
				JarEntry je = new JarEntry (ins [i].name);
				jos.putNextEntry (je);
				IOUtils.copy (jos, ins [i].in);
			}
		} finally {
			jos.close ();
		}
	}
}

// Stand-in for the framework's SourceCheckHelper.
package com.cydevia.qcentreinteraction.audit.model.impl;

import com.cydevia.configuration.Environment;
import com.cydevia.provider.FactoryProvider;

import java.io.File;
import java.util.Iterator;

public class SourceCheckHelper {

	/** Whether a source directory of the project exists and holds a file. */
	public static boolean hasCurrentProjectSourceCode() {
		Iterator iter = FactoryProvider.getDataProviderFactory().getSourceDirectories().iterator();
		while (iter.hasNext()) {
			if (holdsFile(new File(Environment.getInstance().getBasedir(), (String) iter.next()))) {
				return true;
			}
		}
		return false;
	}

	protected static boolean holdsFile(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() || holdsFile(files[i])) {
				return true;
			}
		}
		return false;
	}
}

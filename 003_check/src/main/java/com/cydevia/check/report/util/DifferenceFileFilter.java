/*
 * Accepts a file when its name starts with the given prefix and Utils.getFileExtension returns
 * exactly "xml".
 */
package com.cydevia.check.report.util;

import com.cydevia.qcentreinteraction.audit.util.Utils;

import java.io.File;
import java.io.FileFilter;

/**
 * @class DifferenceFileFilter
 * Filter difference xml files using their name prefix
 */
public class DifferenceFileFilter implements FileFilter
{
	protected String fileNamePrefix;

	public DifferenceFileFilter(final String fileNamePrefix)
	{
		super();
		this.fileNamePrefix = fileNamePrefix;
	}

	public boolean accept(File file)
	{
        boolean isAccept = false;
        String fileName = file.getName();
        // Only the name is checked, so a directory with a matching name also passes, and equals
        // makes the extension check case-sensitive.
        if ("xml".equals(Utils.getFileExtension(fileName)) && fileName.startsWith(fileNamePrefix))
        {
            isAccept = true;
        }
        return isAccept;
    }
}

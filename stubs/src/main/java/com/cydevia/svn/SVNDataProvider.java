// Stand-in for the framework's SVNDataProvider: Subversion history of the working copy at the
// project base directory, read with SVNKit.
package com.cydevia.svn;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class SVNDataProvider {
	protected File workingCopy;

	static {
		FSRepositoryFactory.setup();
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
	}

	public SVNDataProvider(File workingCopy) {
		this.workingCopy = workingCopy;
	}

	/** The authors of the newest limit revisions that changed that file, newest first. */
	public List getResourceLastAuthors(String path, int limit) throws SVNException {
		List res = new ArrayList();
		List entries = log(path, limit);
		for (int i = 0; i < entries.size(); i++) {
			res.add(((SVNLogEntry) entries.get(i)).getAuthor());
		}
		return res;
	}

	/** The date of the newest revision that changed anything under that path. */
	public Date getLastResourceDate(String path) throws SVNException {
		List entries = log(path, 1);
		if (entries.isEmpty()) {
			throw new IllegalStateException("No Subversion history for " + path);
		}
		return ((SVNLogEntry) entries.get(0)).getDate();
	}

	protected List log(String path, long limit) throws SVNException {
		final List res = new ArrayList();
		SVNClientManager manager = SVNClientManager.newInstance();
		try {
			manager.getLogClient().doLog(new File[] { new File(workingCopy, path) }, SVNRevision.HEAD, SVNRevision.create(0),
					false, false, limit, new ISVNLogEntryHandler() {
						public void handleLogEntry(SVNLogEntry logEntry) {
							res.add(logEntry);
						}
					});
		} finally {
			manager.dispose();
		}
		return res;
	}
}

// Stand-in for the framework's IFactBaseRepository: where factbases are kept.
package com.cydevia.qcentre.factbase.serialization;

import com.cydevia.qcentre.factbase.IFactBase;

public interface IFactBaseRepository {
	/** The tag and the flag pick a revision on the framework's server; the stand-in keeps one revision. */
	boolean exists(String factbaseId, String projectId, String tag, boolean remote) throws Exception;

	IFactBase loadFactBase(String factbaseId, String projectId, String tag, boolean remote) throws Exception;

	void storeFactBase(IFactBase factbase, boolean remote, boolean keepHistory) throws Exception;
}

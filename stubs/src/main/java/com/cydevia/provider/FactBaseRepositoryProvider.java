// Stand-in for the framework's FactBaseRepositoryProvider: XML storage under the temporary or permanent root.
package com.cydevia.provider;

import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;
import com.cydevia.qcentre.factbase.serialization.XmlFactBaseRepository;

import java.io.File;

public class FactBaseRepositoryProvider {

	public static IFactBaseRepository getFactBaseRepository(boolean temporary) {
		return new XmlFactBaseRepository(new File(temporary ? FactoryProvider.getTemporaryStoragePath()
				: FactoryProvider.getPermanentStoragePath()));
	}
}

// Stand-in for the framework's FactBaseRepositoryHelper: reads factbases from the permanent storage root.
package com.cydevia.qcentreinteraction;

import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;
import com.cydevia.qcentre.factbase.serialization.XmlFactBaseRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FactBaseRepositoryHelper {
	private static final FactBaseRepositoryHelper INSTANCE = new FactBaseRepositoryHelper();

	public static FactBaseRepositoryHelper getInstance() {
		return INSTANCE;
	}

	/** The factbase of this project in the permanent root, or null when there is none. */
	public IFactBase loadCurrentLevelRemoteFactbase(String factbaseId, String projectId, String tag, boolean remote) throws Exception {
		IFactBaseRepository repository = FactBaseRepositoryProvider.getFactBaseRepository(false);
		if (!repository.exists(factbaseId, projectId, tag, remote)) {
			return null;
		}
		return repository.loadFactBase(factbaseId, projectId, tag, remote);
	}

	/**
	 * One FactbaseData for every file <prefix>*.xml in a <projectId> folder under the permanent
	 * root; those at any depth when recursive, else only <root>/<projectId>.
	 */
	public List loadFactbases(String fileNamePrefix, String projectId, String tag, boolean recursive) throws Exception {
		List res = new ArrayList();
		File root = new File(FactoryProvider.getPermanentStoragePath());
		if (recursive) {
			collect(root, fileNamePrefix, projectId, res);
		} else {
			addFactbases(new File(root, projectId), fileNamePrefix, res);
		}
		return res;
	}

	protected void collect(File dir, String fileNamePrefix, String projectId, List res) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (files[i].getName().equals(projectId)) {
					addFactbases(files[i], fileNamePrefix, res);
				}
				collect(files[i], fileNamePrefix, projectId, res);
			}
		}
	}

	protected void addFactbases(File projectDir, String fileNamePrefix, List res) throws Exception {
		File[] files = projectDir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isFile() && name.startsWith(fileNamePrefix) && name.endsWith(".xml")) {
				res.add(new FactbaseData(XmlFactBaseRepository.read(files[i])));
			}
		}
	}
}

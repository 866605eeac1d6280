/*
 * Finds the latest SVN last-resource date across the project's source directories. It records that
 * date as the value of a source-code-integration fact under the integration fact base root. The
 * fact also gets a property holding whether the project has source code. The fact base comes from
 * init, so init must run before execute.
 */
package com.cydevia.check.integration;

import com.cydevia.check.rule.BaseSourceCheckRule;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.impl.SourceCheckHelper;
import com.cydevia.qcentreinteraction.audit.util.Utils;
import com.cydevia.svn.SVNDataProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Rule ContinuousIntegration for Cydevia Source Checks</p>
 */
public class ContinuousIntegration extends AbstractIntegrationRule {

	public void execute() throws Exception {
		boolean hasSourceCode = SourceCheckHelper.hasCurrentProjectSourceCode();
		
		List srcDirs = FactoryProvider.getDataProviderFactory().getSourceDirectories();
		Date maxDate = null;
		// Directories are queried only when source code exists and the directory list is
		// non-empty; otherwise maxDate stays null.
		if (hasSourceCode && srcDirs != null && !srcDirs.isEmpty()) {
            SVNDataProvider svnProvider = FactoryProvider.getDataProviderFactory().getSVNDataProvider();
			for (Iterator iter = srcDirs.iterator(); iter.hasNext();) {
				String srcdir = (String)iter.next();
				// A failing lookup is logged and skipped, so one bad directory does not stop the
				// others from being checked.
				try {
					Date srcDate = svnProvider.getLastResourceDate(srcdir);
					if (maxDate == null) {
						maxDate = srcDate;
					} else if (srcDate.after(maxDate)) {
						maxDate = srcDate;
					}
				} catch (Exception e) {
					FactoryProvider.getDataProviderFactory().getLogger().error("Source directory: " + srcdir, e);
				}
			}
		}
		
		String id = "source-code-integration";
		IValueFactElement valueFact = FactBaseFactory.getInstance().createValueFactElement(id, BaseSourceCheckRule.SENSOR_TEST_PROVIDER,
				id, integrationDataFb.getTag(), integrationDataFb.getRootElement());
		
		valueFact.setProperty("has-source-directories", String.valueOf(hasSourceCode));
		
		// The value is left unset when no date was found, for example when there is no source code
		// or every lookup failed.
		if (maxDate != null) {
			valueFact.setValue(Utils.getFullStrDate(maxDate));
		}
	}
	
}

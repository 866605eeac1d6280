/*
 * Command-line entry that loads the Java layout factbase for a project, runs the test checks over
 * it and stores the factbase back in the repository. Arguments are read as project id, repository
 * path and stack storage path, followed by test folders. Provider, storage and environment setup
 * run before loading, using the working directory as the base directory.
 */
package com.cydevia.check;

import com.cydevia.check.testfirst.JavaLayoutUtil;
import com.cydevia.configuration.Environment;
import com.cydevia.logger.MavenLog;
import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.maven.plugin.logging.SystemStreamLog;

public class Main {

	public static void main(String[] args) throws Exception {
		// With fewer than four arguments this prints usage and returns; with four or more it runs
		// the test checks in the current directory.
		if (args.length < 4) {
			System.out
					.println("Usage: Main <project id> <repository path> <stack storage path> <test folders>");
			System.out.println("<repository path> - path to factbase repository");
			System.out.println("<base dir> - project base directory");
			System.out.println("<configuration path> - path to general configuration file");			
			System.out.println("<stack storage path> - path to storage of execution stack");
			System.out.println("<test configuration path> - path to test configuration file");			
			return;
		}
		String basedir = System.getProperty("user.dir");
		// Every argument from the fourth onwards is passed as a test folder, and the second
		// argument also becomes the permanent storage path.
		FactoryProvider.init(new DataProviderFactory(basedir, new ArrayList(),
				new ArrayList(Arrays.asList(args).subList(3, args.length)), new MavenLog(new SystemStreamLog())), args[1]);
		FactoryProvider.initPermanentStorage(args[1]);
		Environment.init(basedir, new Date());
		IFactBase javaLayoutFactbase = JavaLayoutUtil.loadJavaLayoutFactbase(false, args[0]);
		new TestsCheckProcessor(args[0], javaLayoutFactbase, args[2]).execute();
		FactBaseRepositoryProvider.getFactBaseRepository(true).storeFactBase(javaLayoutFactbase, false, false);
	}

}

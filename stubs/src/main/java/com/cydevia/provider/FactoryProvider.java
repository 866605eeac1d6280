// Stand-in for the framework's FactoryProvider: the providers and storage roots of the running check.
package com.cydevia.provider;

public class FactoryProvider {
	private static DataProviderFactory dataProviderFactory;
	private static String temporaryStoragePath;
	private static String permanentStoragePath;

	public static DataProviderFactory getDataProviderFactory() {
		return dataProviderFactory;
	}

	public static void init(DataProviderFactory factory, String temporaryStorage) {
		dataProviderFactory = factory;
		temporaryStoragePath = temporaryStorage;
		permanentStoragePath = null;
	}

	public static void initPermanentStorage(String permanentStorage) {
		permanentStoragePath = permanentStorage;
	}

	public static String getTemporaryStoragePath() {
		return temporaryStoragePath;
	}

	/** The permanent storage root, or the temporary one when none was set. */
	public static String getPermanentStoragePath() {
		return permanentStoragePath != null ? permanentStoragePath : temporaryStoragePath;
	}

	public static void close() {
		dataProviderFactory = null;
		temporaryStoragePath = null;
		permanentStoragePath = null;
	}
}

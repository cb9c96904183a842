package kd.bos.workflow.devops.cache;

import java.util.Set;

/** Caches the excepted entity numbers until they are removed. */
public class DevopsServiceCacheHelper {

	/**
	 * Volatile, so a put or remove on one thread is seen by readers on other threads. The set is
	 * held as given, without a copy.
	 */
	private static volatile Set<String> exceptedEntityNumbers;

	/** The cached numbers, or null when nothing is cached. */
	public static Set<String> getExceptedEntityNumber() {
		// Null means the table must be read. An empty set is a valid cached result.
		return exceptedEntityNumbers;
	}

	public static void putExceptedEntityNumber(Set<String> numbers) {
		exceptedEntityNumbers = numbers;
	}

	public static void removeExceptedEntityNumber() {
		exceptedEntityNumbers = null;
	}
}

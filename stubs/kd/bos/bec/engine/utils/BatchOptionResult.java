// Stand-in for the host platform: the outcome of a batch operation, the items that succeeded and the failure message of each other item.
package kd.bos.bec.engine.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchOptionResult<T> {
	private final List<T> successes = new ArrayList<>();
	private final Map<T, String> failures = new LinkedHashMap<>();

	public void addSuccess(T item) {
		successes.add(item);
	}

	public void addFail(T item, String message) {
		failures.put(item, message);
	}

	public List<T> getSuccesses() {
		return successes;
	}

	public Map<T, String> getFailures() {
		return failures;
	}
}

// Stand-in for the host platform: a logger; the lines are kept in memory so a caller can read them back.
package kd.bos.logging;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class Log {
	public static final List<String> LINES = Collections.synchronizedList(new ArrayList<>());

	public void debug(String message) {
		LINES.add("DEBUG " + message);
	}

	public void info(String message) {
		LINES.add("INFO " + message);
	}

	public void error(String message) {
		LINES.add("ERROR " + message);
	}
}

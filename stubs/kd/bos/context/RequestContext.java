// Stand-in for the host platform: the current request (user and trace id), set by the host.
package kd.bos.context;

public class RequestContext {
	private static RequestContext current = new RequestContext(0L, "");
	private final long userId;
	private final String traceId;

	private RequestContext(long userId, String traceId) {
		this.userId = userId;
		this.traceId = traceId;
	}

	public static RequestContext get() {
		return current;
	}

	public static void set(long userId, String traceId) {
		current = new RequestContext(userId, traceId);
	}

	public String getUserId() {
		return String.valueOf(userId);
	}

	public long getCurrUserId() {
		return userId;
	}

	public String getTraceId() {
		return traceId;
	}
}

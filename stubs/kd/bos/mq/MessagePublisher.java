// Stand-in for the host platform: an MQ publisher to one queue; what was sent is kept in memory, and a refusal rule makes publishing fail.
package kd.bos.mq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class MessagePublisher {
	public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<>());
	public static Predicate<Object> refuse = m -> false;
	private final String queue;

	public MessagePublisher(String queue) {
		this.queue = queue;
	}

	public void publish(Object message) {
		if (refuse.test(message)) {
			throw new IllegalStateException("MQ refused a message to " + queue);
		}
		SENT.add(message);
	}
}

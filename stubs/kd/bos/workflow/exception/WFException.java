// Stand-in for the host platform: a workflow error.
package kd.bos.workflow.exception;

public class WFException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WFException(String message) {
		super(message);
	}
}

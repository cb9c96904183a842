// Stand-in for the host platform: a workflow engine error.
package kd.bos.workflow.exception;

public class WFEngineException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFEngineException(String message) {
		super(message);
	}
}

// Stand-in for the host platform: a workflow object that was not found.
package kd.bos.workflow.exception;

public class WFObjectNotFoundException extends WFException {
	private static final long serialVersionUID = 1L;

	public WFObjectNotFoundException(String message, Class<?> objectClass) {
		super(message);
	}
}

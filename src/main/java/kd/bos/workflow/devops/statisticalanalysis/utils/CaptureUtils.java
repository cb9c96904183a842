package kd.bos.workflow.devops.statisticalanalysis.utils;

/**
 * Settings of indicator capture.
 */
public class CaptureUtils {

	/** Whether indicators are sent by group: system property wf.devops.capture.groups. */
	public static boolean isEnableGroupsModel() {
		// True only when the property equals "true", ignoring case; an unset property gives false.
		return Boolean.getBoolean("wf.devops.capture.groups");
	}
}

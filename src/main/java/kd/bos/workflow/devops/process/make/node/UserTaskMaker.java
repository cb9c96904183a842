package kd.bos.workflow.devops.process.make.node;

import kd.bos.workflow.devops.process.make.DefaultMaker;

/**
 * Migrates a user task: its historic task, comment and participants, and one activity on that task.
 */
public class UserTaskMaker extends DefaultMaker {
	/**
	 * Makes DefaultMaker.make write a historic task and link the activity to it.
	 */
	@Override
	protected boolean hasTask() {
		return true;
	}
}

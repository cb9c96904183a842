package kd.bos.workflow.devops.process.make.node;

import kd.bos.workflow.devops.process.make.DefaultMaker;

/**
 * Migrates a wait task: it has no task, so one activity; an open one keeps the execution waiting there.
 */
public class WaitTaskMaker extends DefaultMaker {
}

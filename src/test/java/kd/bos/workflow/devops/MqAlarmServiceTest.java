/*
 * Tests the MQ-job and alarm parts of WFDevopsServiceImpl: paging and updating failed
 * message-to-MQ jobs, the MQ/schedule test job, alarm messages routed by alarm rules and their
 * send logs, and the sys-error recovery and repair jobs. Each test starts with an empty DB and
 * empty sent lists for jobs and messages. col reads one column back in id order.
 */
package kd.bos.workflow.devops;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.*;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.devops.service.impl.WFDevopsServiceImpl;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.jobexecutor.JobUtil;

class MqAlarmServiceTest {
	private static final String MQ = "wf_msgjobtomq", LOG = "wf_alarmmsgsendlog", JOB = "wf_job";
	private final WFDevopsServiceImpl s = new WFDevopsServiceImpl(new ProcessEngineConfigurationImpl());

	@BeforeEach
	void setUp() {
		DB.clear();
		JobUtil.SENT.clear();
		MessageCenterServiceHelper.SENT.clear();
	}

	private static String vals(DynamicObject o, String... fields) {
		return Arrays.stream(fields).map(o::getString).collect(Collectors.joining(" "));
	}

	/**
	 * joining writes a null value as "null", which the alarm test relies on.
	 */
	private static String col(String entity, String field) {
		return DB.query(entity, null, "id").stream().map(o -> o.getString(field)).collect(Collectors.joining(","));
	}

	@Test
	void mqJobsArePagedCountedAndUpdated() {
		Rows.id(MQ, "state", "fail", "errorcode", "3");
		long b = Rows.id(MQ, "state", "fail", "errorcode", "1");
		long c = Rows.id(MQ, "state", "fail", "errorcode", "2");
		Rows.id(MQ, "state", "ok");
		List<QFilter> f = asList(new QFilter("state", "=", "fail"));
		// Sorted by errorcode descending the failed rows are 3, 2, 1. Page index 1 with size 1
		// returns c, so page numbers start at 0. The count ignores paging and is 3.
		List<DynamicObject> page = s.getErrorMsgToMqJobs(1, 1, f, "errorcode desc");
		assertEquals(c, page.get(0).getLong("id"));
		assertEquals(1, page.size());
		assertEquals(3L, s.getErrorMsgToMqJobsCount(f));
		// The error info is written into both errorinfo and errorinfo_tag.
		s.updateMsgJobToMqData(b, "done", "E1", "boom");
		assertEquals("done E1 boom boom",
				vals(s.findMsgToJobById(b).getDynamicObject(), "state", "errorcode", "errorinfo", "errorinfo_tag"));
	}

	@Test
	void testingJobIsSentAndFinishKeepsErrorType() {
		s.testingMqAndScheduleState();
		long id = JobUtil.SENT.get(0).getId();
		assertEquals("testing", col(MQ, "state"));
		long failed = Rows.id(MQ, "errortype", "timeout");
		// Finishing sets state to complete and the end date. The testing row's own error type
		// becomes "success", while the row that already had "timeout" keeps it.
		s.finishTestingMsgJobToMq(id);
		s.finishTestingMsgJobToMq(failed);
		assertEquals("complete,complete", col(MQ, "state"));
		assertEquals("success,timeout", col(MQ, "errortype"));
		assertNotNull(s.findMsgToJobById(id).getDynamicObject().getDate("enddate"));
	}

	@Test
	void alarmsReachEnabledRuleReceiversAndAreLogged() {
		long rule = Rows.id("wf_alarmrule", "scene", "syserror", "enable", true, "receivers", asList(7L));
		Rows.id("wf_alarmrule", "scene", "timeout", "enable", false);
		// The check skips the rule whose id is passed: with the rule's own id there is no other
		// syserror rule, while with id 0 the enabled rule counts.
		assertFalse(s.isExitSameSceneAlarmRule("syserror", rule));
		assertTrue(s.isExitSameSceneAlarmRule("syserror", 0L));
		s.sendAlarmMessage("syserror", 5L, null);
		s.sendAlarmMessage("syserror", "g", null);
		s.sendAlarmMessage("syserror", "g", new LocaleString("T"), new LocaleString("C"), null);
		// The timeout rule is disabled, so only the three syserror sends reach receiver 7. Their
		// logs hold monitor id 5 for the first send and group "g" for the other two.
		s.sendAlarmMessage("timeout", 6L, null);
		assertEquals(3, MessageCenterServiceHelper.SENT.size());
		assertEquals(asList(7L), MessageCenterServiceHelper.SENT.get(0).getUserIds());
		assertEquals("T", MessageCenterServiceHelper.SENT.get(2).getTitle());
		assertEquals("5,null,null null,g,g", col(LOG, "monitorid") + " " + col(LOG, "group"));
		assertEquals(DB.query(LOG, null, "id").get(0).getLong("id"), s.getLastUnfinishSysErrorMessage().getId());
		Rows.id(LOG, "ruleid", rule, "state", "complete");
		Rows.id(LOG, "ruleid", 99L, "state", "unfinish");
		// Only that rule's unfinished logs become "suspend": its "complete" row and rule 99's row
		// keep their states.
		s.abandSendLogEntityByAlarmRuleId(rule);
		assertEquals("suspend,suspend,suspend,complete,unfinish", col(LOG, "state"));
	}

	@Test
	void recoveryJobIsSentAndFailedJobsAreResent() {
		// The tenant "t1" set here is written as the recovery job's roottraceno.
		RequestContext.set(1L, "t1");
		s.sendRecoverSysErrorProcessInstanceJob();
		assertEquals("message async-devops-recoversyserror-job {\"appId\":\"wf\"} t1 0 created", vals(JobUtil.SENT.get(0)
				.getDynamicObject(), "jobtype", "jobhandlertype", "jobhandlerconfiguration", "roottraceno", "retries", "state"));
		long failed = Rows.id(JOB, "state", "failed", "processinstanceid", 8L);
		Rows.id(JOB, "state", "failed");
		Rows.id(JOB, "state", "created", "processinstanceid", 9L);
		Rows.id(LOG, "scene", "syserror", "state", "unfinish");
		// Only the failed job that has a process instance is resent and set back to "created". The
		// failed job without one stays failed, and the open syserror log is closed, so no
		// unfinished message is left.
		s.repairSysErrorProcessInstance();
		assertEquals(2, JobUtil.SENT.size());
		assertEquals(failed, JobUtil.SENT.get(1).getId());
		assertEquals("created,failed,created", col(JOB, "state"));
		assertNull(s.getLastUnfinishSysErrorMessage());
	}
}

/*
 * Tests makeProcessInst, which builds a process instance's history from ProcessInstData, and
 * getProcessMakeData, which exports it again. roundTrip checks that a second make from the first
 * export yields the same export. setUp deploys definitions 1 and 2, lets user 7 use api_v2, and
 * the node helper derives every time and assignee from the node id, so the expected strings can be
 * worked out by hand. describe flattens data to text so that whole exports compare as one string.
 */
package kd.bos.workflow.devops.process.make;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.*;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.*;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.devops.service.impl.WFDevopsServiceImpl;
import kd.bos.workflow.engine.WfPermUtils;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.persistence.entity.history.*;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.engine.process.*;
import kd.bos.workflow.exception.*;

class ProcessMakeTest {
	private final WFDevopsServiceImpl service = new WFDevopsServiceImpl(new ProcessEngineConfigurationImpl());

	@BeforeEach
	void setUp() {
		DB.clear();
		RequestContext.set(7L, "t");
		// makeRefusals later switches to user 8, who lacks this grant and is refused.
		WfPermUtils.grantTaskHandlerPerm(7L, "api_v2");
		for (long i = 1; i <= 2; i++) {
			Process p = new Process("proc" + i);
			p.setInitialFlowElement(new FlowElement("start", "StartSignalEvent", "Start"));
			p.addFlowElement(new AuditTask("audit", "Audit", "msg"));
			p.getVariables().add(new Variable("amount"));
			// The child export's scheme of 20 for definition 2 shows that the first argument is
			// the definition's scheme id.
			ProcessDefinitionUtil.deploy(10 * i, i, "AuditFlow", p);
		}
	}

	/**
	 * Node 4, for example, is created at 4000 ms, ends at 4500 ms, has assignee 104 and subject
	 * "s4".
	 */
	private static NodeData node(long id, String actId, String type, Long... next) {
		NodeData n = new NodeData();
		n.setId(id);
		n.setActId(actId);
		n.setActType(type);
		n.setCreateDate(new Date(id * 1000));
		n.setEndDate(new Date(id * 1000 + 500));
		n.setAssigneeId(id + 100);
		n.setSubject("s" + id);
		n.setNextNodeIds(asList(next));
		return n;
	}

	private static NodeData start(Long... next) {
		return node(1, "start", "StartSignalEvent", next);
	}

	private static NodeData audit(NodeData n, String number, Long... participants) {
		n.setAuditName("name " + number);
		n.setApprovalMsg("msg " + number);
		n.setAuditNumber(number);
		n.setAuditType(number);
		n.setParticipants(asList(participants));
		return n;
	}

	/**
	 * Every instance is bill1 of er_bill, started by user 7 with the "submit" operation and amount
	 * = 5.
	 */
	private static ProcessInstData data(long procDefId, NodeData... nodes) {
		ProcessInstData d = new ProcessInstData();
		d.setProcDefId(procDefId);
		d.setBusinessKey("bill1");
		d.setEntityNumber("er_bill");
		d.setInitor(7L);
		d.setSubject("subject");
		d.setCreateDate(new Date(500));
		d.setOperation("submit");
		d.setNodeList(asList(nodes));
		d.setVariables(asList(new ProcessVariableData()));
		d.getVariables().get(0).setName("amount");
		d.getVariables().get(0).setValue("5");
		return d;
	}

	// Exports the newest root instance, its open activities (else its last one) as current.
	private ProcessInstData export() {
		// Open activities are those with no end time. If none is open, the last activity is
		// passed, and an instance with no activities throws IndexOutOfBoundsException.
		Long id = rootId();
		List<HistoricActivityInstanceEntity> acts = new HistoricActivityInstanceEntityManager().findByProcessInstanceId(id);
		List<Long> open = new ArrayList<>();
		acts.stream().filter(a -> a.getEndTime() == null).forEach(a -> open.add(a.getId()));
		return service.getProcessMakeData(id, open.isEmpty() ? asList(acts.get(acts.size() - 1).getId()) : open);
	}

	private static Long rootId() {
		// Sorted by id descending, the first root instance is the newest one made.
		return new HistoricProcessInstanceEntityManager().findByQueryFilters(
				new QFilter("superProcessInstanceId", "is null", null).toArray(), "id", "id desc").get(0).getId();
	}

	private static String describe(ProcessInstData d) {
		String s = d.getBusinessKey() + d.getEntityNumber() + d.getInitor() + d.getProcDefId() + d.getSchemeId()
				+ d.getSubject() + d.getCreateDate() + d.getIsSubProcess() + d.getOperation();
		for (ProcessVariableData v : d.getVariables()) {
			s += v.getName() + v.getValue();
		}
		for (NodeData n : d.getNodeList()) {
			s += describe(n, d.getNodeList());
		}
		return s;
	}

	private static String describe(NodeData n, List<NodeData> all) {
		String s = "\n" + n.getActId() + n.getActType() + n.getAssigneeId() + n.getCreateDate() + n.getEndDate()
				+ n.getExecutionType() + n.getSkipReason() + n.getAuditName() + n.getApprovalMsg() + n.getAuditNumber()
				+ n.getAuditType() + n.getSubject() + n.getParticipants() + n.getIsDynamic() + n.getDynType();
		for (NodeData next : all) {
			// Each outgoing edge appears as ">" plus the target's actId, child nodes in brackets
			// and a child process in braces, so structure changes alter the text.
			s += n.getNextNodeIds() != null && n.getNextNodeIds().contains(next.getId()) ? ">" + next.getActId() : "";
		}
		for (NodeData c : n.getChildNodes() == null ? new ArrayList<NodeData>() : n.getChildNodes()) {
			s += "[" + describe(c, all) + "]";
		}
		return n.getChildProcess() == null ? s : s + "{" + describe(n.getChildProcess()) + "}";
	}

	/**
	 * Comparing the first and second exports shows that make and export together are stable. The
	 * first export is returned for further checks.
	 */
	private ProcessInstData roundTrip(ProcessInstData d) {
		service.makeProcessInst(d);
		ProcessInstData first = export();
		service.makeProcessInst(first);
		assertEquals(describe(first), describe(export()));
		return first;
	}

	@Test
	void makesAndExportsAnInstance() {
		NodeData yzj = node(3, "yzj", "YunzhijiaTask", 4L);
		yzj.setChildNodes(asList(audit(node(31, "yzj", "YunzhijiaTask"), "consent", 8L), node(32, "yzj", "YunzhijiaTask")));
		NodeData user = node(2, "user", "UserTask", 3L);
		user.setSkipReason("PersonJump");
		ProcessInstData d = data(1, start(2L), user, yzj,
				audit(node(4, "audit", "AuditTask", 5L), "reject", 8L, 9L), node(5, "f1", "SequenceFlow", 6L),
				node(6, "end", "EndNoneEvent"));
		d.setSchemeId(10L);
		ProcessInstData e = roundTrip(d);
		// The exported operation is "reject", taken from the last audit node rather than the
		// "submit" given, and amount=5 survives.
		assertEquals("bill1er_bill7110subject" + new Date(500) + "falserejectamount5", describe(e).split("\n")[0]);
		List<NodeData> nodes = e.getNodeList();
		assertEquals("[start, user, yzj, audit, f1, end]", nodes.stream().map(NodeData::getActId).collect(Collectors.toList()).toString());
		// The audit node comes back with times 4000/4500, assignee 104, participants [8, 9] and
		// its edge to f1.
		assertTrue(describe(e).contains("PersonJump") && describe(e).contains("]\nauditAuditTask104" + new Date(4000) + new Date(4500)
				+ "null name rejectmsg rejectrejectrejects4[8, 9]falsedynReject>f1\nf1SequenceFlow105"));
		assertTrue(nodes.get(4).getIsDynamic());
		// The instance ran to its end node, so the root has an end time.
		assertNotNull(DB.query("wf_hiprocinst", new QFilter("id", "=", rootId()).toArray(), null).get(0).get("endTime"));

		// A Yunzhijia node given its audit data directly keeps participant 8 and "consent", and
		// the export has 3 nodes.
		service.makeProcessInst(data(1, start(2L), audit(node(2, "yzj", "YunzhijiaTask", 3L), "consent", 8L), node(3, "end", "EndNoneEvent")));
		nodes = export().getNodeList();
		assertEquals("[8]consent3", nodes.get(1).getParticipants() + nodes.get(1).getAuditNumber() + nodes.size());
	}

	@Test
	void roundTripsCallActivityAndOpenInstances() {
		NodeData call = audit(node(2, "call", "CallActivity", 3L), "consent");
		call.setChildProcess(data(2, start(2L), node(2, "user", "UserTask")));
		call.getChildProcess().getNodeList().get(1).setEndDate(null);
		call.setEndDate(null);
		// The open call activity stops the export before the end node, leaving start and call. Its
		// child has no scheme set but exports as scheme 20 of definition 2.
		ProcessInstData e = roundTrip(data(1, start(2L), call, node(3, "end", "EndNoneEvent")));
		assertEquals(2, e.getNodeList().size());
		call = e.getNodeList().get(1);
		assertTrue(call.getChildProcess().getIsSubProcess() && call.getEndDate() == null);
		assertEquals(20L, call.getChildProcess().getSchemeId());
		assertEquals("consent", e.getOperation());

		NodeData open = audit(node(3, "audit", "AuditTask", 4L), "consent", 8L);
		open.setEndDate(null);
		// An open audit keeps a null end date, no instance gets an end time, and exactly one root
		// task stays open.
		e = roundTrip(data(1, start(2L), node(2, "user", "UserTask", 3L), open, node(4, "end", "EndNoneEvent")));
		assertNull(e.getNodeList().get(2).getEndDate());
		assertTrue(DB.query("wf_hiprocinst", new QFilter("endTime", "is not null", null).toArray(), null).isEmpty());
		QFilter openTasks = new QFilter("endTime", "is null", null).and("processInstanceId", "=", rootId());
		assertEquals(1, new HistoricTaskInstanceEntityManager().findByQueryFilters(openTasks.toArray()).size());

		NodeData parallel = node(2, "call", "CallActivity", 4L);
		parallel.setChildProcess(data(2, start(2L), node(2, "user", "UserTask")));
		// The start splits into the call and b, which meet at the join, so all 5 nodes are
		// exported and the child keeps its 2 nodes.
		service.makeProcessInst(data(1, start(2L, 3L), parallel, node(3, "b", "UserTask", 4L), node(4, "join", "ParallelGateway", 5L), node(5, "end", "EndNoneEvent")));
		e = export();
		assertEquals(5, e.getNodeList().size());
		assertEquals(2, e.getNodeList().stream().filter(n -> n.getChildProcess() != null).findFirst().get().getChildProcess().getNodeList().size());
	}

	@Test
	void joinWaitsForBothBranches() {
		ProcessInstData noVariables = data(1, start(2L, 3L), node(2, "a", "UserTask", 4L),
				node(3, "b", "UserTask", 4L), node(4, "join", "ParallelGateway", 5L), node(5, "end", "EndNoneEvent"));
		noVariables.setVariables(null);
		// With variables set to null, make still records one "migration" variable on the root.
		service.makeProcessInst(noVariables);
		assertEquals(1, DB.query("wf_hivarinst", new QFilter("name", "=", "migration").and("executionId", "=", rootId()).toArray(), null).size());
		List<NodeData> nodes = export().getNodeList();
		assertEquals("join", nodes.get(3).getActId());
		assertEquals(5, nodes.size());

		// Passing approve's activity as current makes it the last exported node, still open, even
		// though another branch reached the end.
		service.makeProcessInst(data(1, start(2L, 3L), node(2, "apply", "UserTask", 4L), node(3, "signer", "UserTask", 5L),
				node(4, "end", "EndNoneEvent"), node(5, "f1", "SequenceFlow", 6L), node(6, "approve", "UserTask", 7L),
				node(7, "f2", "SequenceFlow")));
		QFilter approve = new QFilter("activityId", "=", "approve");
		nodes = service.getProcessMakeData(rootId(), asList(DB.query("wf_hiactinst", approve.toArray(), null).get(0).getLong("id"))).getNodeList();
		assertEquals("approve", nodes.get(nodes.size() - 1).getActId());
		assertNull(nodes.get(nodes.size() - 1).getEndDate());
	}

	@Test
	void exportRefusals() {
		service.makeProcessInst(data(1, start(2L), node(2, "user", "UserTask")));
		// A null instance id and an empty current-activity list are both refused.
		assertThrows(WFException.class, () -> service.getProcessMakeData(null, asList(1L)));
		assertThrows(WFException.class, () -> service.getProcessMakeData(1L, new ArrayList<>()));
		HistoricActivityInstanceEntityManager acts = new HistoricActivityInstanceEntityManager();
		HistoricActivityInstanceEntity user = acts.findByQueryFilters(new QFilter("activityId", "=", "user").toArray()).get(0);
		user.setActivityType("SSCImageUpload");
		acts.update(user);
		String image = assertThrows(WFException.class, this::export).getMessage();
		DynamicObject resource = new DynamicObject("wf_dynamicresource");
		resource.set("processInstanceId", rootId());
		resource.set("type", "freeflow");
		DB.save(resource);
		// With a freeflow dynamic resource added, the refusal message changes, so that check is
		// reported before the activity-type one.
		assertNotEquals(image, assertThrows(WFException.class, this::export).getMessage());
	}

	@Test
	void makeRefusals() {
		assertThrows(WFException.class, () -> service.makeProcessInst(null));
		assertThrows(WFException.class, () -> service.makeProcessInst(data(1)));
		// Refused in turn: null data, no nodes, definition 0 and an unknown definition 3, which
		// throws WFObjectNotFoundException.
		assertThrows(WFException.class, () -> service.makeProcessInst(data(0, start())));
		assertThrows(WFObjectNotFoundException.class, () -> service.makeProcessInst(data(3, start())));
		// An edge back to start (id 1) and the cycle between nodes 2 and 3 are refused with
		// messages naming the node.
		assertTrue(assertThrows(WFException.class, () -> service.makeProcessInst(data(1, start(2L), node(2, "u", "UserTask", 1L)))).getMessage().contains("[1]"));
		assertTrue(assertThrows(WFException.class, () -> service.makeProcessInst(data(1, start(2L), node(2, "a", "UserTask", 3L), node(3, "b", "UserTask", 2L)))).getMessage().contains("[2]"));
		NodeData loop = start();
		loop.setNextNodeIds(Collections.nCopies(5002, 3L));
		// 5002 edges from start exceed the limit of 5000 named in the message.
		assertTrue(assertThrows(WFException.class, () -> service.makeProcessInst(data(1, loop, node(2, "a", "UserTask", 3L), node(3, "j", "ParallelGateway")))).getMessage().contains("5000"));
		RequestContext.set(8L, "t");
		assertThrows(WFException.class, () -> service.makeProcessInst(data(1, start())));
	}
}

/*
 * Drives the condition-parse-procedure form through FormView: opening it with entity and bill
 * parameters, the search and close buttons, and the process-name hyperlink, which opens different
 * forms depending on the row's process data. Rows come from wf_conditionparselog, saved by the log
 * helper, and the assertions read the grid entry "logentity", the collected notifications and the
 * forms shown. setUp sets user 7, registers WorkflowService and declares "bill" a BillFormModel.
 */
package kd.bos.workflow.devops.plugin;

import static kd.bos.workflow.devops.Rows.row;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

class ConditionParseProcedurePluginTest {
	/**
	 * Expected notification texts, each prefixed with its kind: NONE is the tip shown when a bill
	 * has no procedure, OK is the success message after a query.
	 */
	static final String NONE = "tip:当前单据无条件规则解析过程。", OK = "success:查询成功。";

	@BeforeEach
	void setUp() {
		DB.clear();
		RequestContext.set(7L, "t");
		ServiceFactory.register(WorkflowService.class, new WorkflowService());
		row("bos_formmeta", "number", "bill", "modeltype", "BillFormModel");
	}

	private static DynamicObject log(String bill, long inst, Long def, String key) {
		// The key's first letter picks the type code: "s" gives SCHEME_CONDITION, "f" gives
		// SEQUENCE_FLOW, and any other letter PROCESS_CONDITION. bill is "entity/businessKey".
		String code = key.startsWith("s") ? "SCHEME_CONDITION" : key.startsWith("f") ? "SEQUENCE_FLOW" : "PROCESS_CONDITION";
		return row("wf_conditionparselog", "entitynumber", bill.split("/")[0], "businesskey", bill.split("/")[1], "processinstanceid",
				inst, "processdefinitionid", def, "processname", "P", "itemname", code, "type", "t", "typecode", code,
				"parseprocedure", "x>1", "time", new java.util.Date(0), "opdesc", "o", "key", key, "superprocessinstancename", "S");
	}

	/**
	 * The first param is the entity number and any later one is the bill value. With zero params
	 * the form opens empty.
	 */
	private static FormView open(FormView parent, String... params) throws Exception {
		FormShowParameter p = new FormShowParameter();
		p.setFormId("wf_condparseprocedure");
		p.setAppId("wf");
		for (int i = 0; i < params.length; i++) {
			p.setCustomParam(i == 0 ? "entitynumber" : "billnoorbusinesskey", params[i]);
		}
		return new FormView(p, parent);
	}

	private static List<String> keys(FormView v) {
		return v.getModel().getEntryEntity("logentity").stream().map(r -> r.getString("key")).collect(Collectors.toList());
	}

	@Test
	void openShowsTheBillsProcedure() throws Exception {
		// The repeated a row, the SEQUENCE_FLOW row f, the d row whose result is [true] and the B2
		// row are all left out. b's row comes before s even though it was stored after it.
		log("bill/B1", 0L, 1L, "a_[false]");
		log("bill/B1", 0L, 1L, "a_[false]");
		DynamicObject s = log("bill/B1", 0L, 2L, "s_[55]");
		log("bill/B1", 0L, 1L, "f_[false]");
		log("bill/B1", 0L, 1L, "d_[true]");
		log("bill/B1", 0L, 1L, "b_[false]");
		log("bill/B2", 0L, 1L, "o_[false]");
		// The padded parameters are trimmed before the lookup.
		FormView v = open(null, " bill ", " B1 ");
		assertEquals(Arrays.asList("a_[false]", "b_[false]", "s_[55]"), keys(v));
		DynamicObject r = v.getModel().getEntryRowEntity("logentity", 2);
		// Each column of the third grid row equals the stored scheme row, including id and time.
		for (String c : "id,processinstanceid,processdefinitionid,processname,itemname,type,typecode,parseprocedure,time,opdesc,key,superprocessinstancename".split(",")) {
			assertEquals(s.get(c), r.get(c), c);
		}
		assertEquals(Arrays.asList(OK, 1), Arrays.asList(v.notifications.get(0), v.<EntryGrid>getControl("logentity").getPageIndex()));
		FormView empty = open(null, "bill", "B9");
		assertEquals(Arrays.asList(NONE, "[]"), Arrays.asList(empty.notifications.get(0), keys(empty).toString()));
		// Given only an entity number, the form shows NONE and leaves the entity field empty.
		// Given no parameters, it shows nothing.
		FormView one = open(null, "bill");
		assertEquals(Arrays.asList(NONE), one.notifications);
		assertNull(one.getModel().getValue("entitynumber"));
		assertTrue(open(null).notifications.isEmpty());
	}

	@Test
	void searchAndClose() throws Exception {
		log("bill/B1", 0L, 1L, "a_[false]");
		// bd_x is a BaseFormModel entity. Searching it by the row's id finds the log that was
		// stored under its number N9.
		long id = row("bd_x", "number", "N9").getLong("id");
		row("bos_formmeta", "number", "bd_x", "modeltype", "BaseFormModel");
		log("bd_x/N9", 0L, 1L, "n_[false]");
		FormView v = open(null);
		Control search = v.getControl("btnsearch");
		v.getModel().setValue("entitynumber", "bill");
		v.getModel().setValue("billnoorbusinesskey", "B1");
		// Before the grant the click only yields the missing-permission tip. After the grant, a
		// blank bill value yields the prompt to choose a bill and enter its number, and the grid
		// stays empty.
		search.click();
		PermissionServiceHelper.grant(7L, "a479ec06000000ac", "wf_condparseprocedure", "47150e89000000ac");
		v.getModel().setValue("billnoorbusinesskey", " ");
		search.click();
		assertEquals(Arrays.asList("tip:您没有“查询”的权限。", "tip:请选择单据，输入单据编号后查询。"), v.notifications);
		assertTrue(keys(v).isEmpty());
		v.getModel().setValue("billnoorbusinesskey", "B1");
		search.click();
		assertEquals(Arrays.asList("a_[false]"), keys(v));
		v.getModel().setValue("entitynumber", "bd_x");
		v.getModel().setValue("billnoorbusinesskey", String.valueOf(id));
		search.click();
		assertEquals(Arrays.asList("n_[false]"), keys(v));
		v.getModel().setValue("entitynumber", "bill");
		// The bd_x id is not a "bill" key, so the grid empties and NONE becomes the fifth
		// notification, after the permission tip, the prompt and two successes.
		search.click();
		assertTrue(keys(v).isEmpty());
		assertEquals(NONE, v.notifications.get(4));
		v.<Control>getControl("btnclose").click();
		assertTrue(v.closed);
	}

	@Test
	void processNameHyperlink() throws Exception {
		log("bill/B1", 900L, 1L, "i_[false]");
		log("bill/B1", 0L, null, "n_[false]");
		log("bill/B1", 0L, 2L, "s_[55]");
		log("bill/B1", 0L, 3L, "p_[false]");
		log("bill/B1", 0L, 4L, "g_[false]");
		log("bill/B1", 0L, 5L, "q_[false]");
		// Clicks by row index: 0 (instance 900) opens wf_processconfig for that instance. 1 (no
		// definition id) gives the null-id error. 2 (scheme 55) is refused for lack of permission.
		// 3 (auditflow) opens the modal tree list filtered to definition 3. 4 (no definition row)
		// gives the deleted tip.
		row("wf_processdefinition", "id", 3L, "type", "auditflow");
		row("wf_processdefinition", "id", 5L, "type", "BizFlow");
		FormView v = open(null, "bill", "B1");
		EntryGrid grid = v.getControl("logentity");
		for (int i = 0; i < 5; i++) {
			grid.hyperLinkClick("processname", i);
		}
		assertEquals(Arrays.asList(OK, "error:error:processDefinitionId is null", "error:您没有“流程管理”的“流程动态方案配置”权限。",
				"tip:this process has been deleted"), v.notifications);
		assertEquals("wf", DB.query("bos_operationlog", null, null).get(0).get("appid"));
		FormShowParameter p = v.shownForms.get(0);
		assertEquals(Arrays.asList("wf_processconfig", 900L), Arrays.asList(p.getFormId(), p.getCustomParam("procInstId")));
		ListShowParameter l = (ListShowParameter) v.shownForms.get(1);
		assertEquals(Arrays.asList("wf_processtreelist", "wf_processdefinition", ShowType.Modal),
				Arrays.asList(l.getFormId(), l.getBillFormId(), l.getOpenStyle().getShowType()));
		assertEquals(3L, DB.query("wf_processdefinition", l.getListFilterParameter().getFilter().toArray(), null).get(0).getLong("id"));
		PermissionServiceHelper.grant(7L, "wf", "wf_processdefinition", "/8M2NEU9PFQV");
		// After the grant the scheme row opens wf_processmodify with definition 2 and the scheme
		// id 55 taken from the key.
		grid.hyperLinkClick("processname", 2);
		p = v.shownForms.get(2);
		assertEquals(Arrays.asList("wf_processmodify", 2L, 55L), Arrays.asList(p.getFormId(), p.getCustomParam("procDefId"), p.getCustomParam("schemeId")));
		// Opened with v as parent, the BizFlow row opens bpm_processmanage in a new main tab with
		// defaultFilter "false", and the child's first form action refers to v.
		FormView child = open(v, "bill", "B1");
		child.<EntryGrid>getControl("logentity").hyperLinkClick("processname", 5);
		l = (ListShowParameter) child.shownForms.get(0);
		assertEquals(Arrays.asList("bpm_processmanage", ShowType.MainNewTabPage, "false", v),
				Arrays.asList(l.getBillFormId(), l.getOpenStyle().getShowType(), l.getCustomParam("defaultFilter"), child.formActions.get(0)));
	}
}

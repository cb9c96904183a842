/*
 * Drives a workflow page that shows, for one bill, the log of how condition rules were parsed.
 * Rows come from ConditionParseApis, either on page creation from custom parameters or through the
 * search button. buildList filters and orders them, and draw writes them into the logentity grid.
 * Clicking a process name in the grid routes by the row's ids and condition type. The route opens
 * the instance's process configuration, the scheme configuration form or the process definition
 * list.
 */
package kd.bos.workflow.devops.plugin;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.design.util.ProcessInstancePluginUtil;
import kd.bos.workflow.devops.api.ConditionParseApis;
import kd.bos.workflow.devops.vo.ConditionParseVo;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.log.entity.ConditionParseLogEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelType;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.util.condition.ConditionType;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

public class ConditionParseProcedurePlugin extends AbstractFormPlugin implements HyperLinkClickListener {

	/**
	 * Shared entry point for every condition-parse lookup on this page: history queries, bill
	 * searches and base-number resolution.
	 */
	public final ConditionParseApis apis = ConditionParseApis.getInstance();

	/**
	 * Keys of the page's grid and buttons; registerListener and initialize bind to these, so they
	 * must match the form design.
	 */
	public static final String LOG_ENTITY = "logentity";
	public static final String BUTTON_SEARCH = "btnsearch";
	public static final String BUTTON_CLOSE = "btnclose";

	/**
	 * Field keys; ENTITY_NUMBER and BILLNO_OR_BUSINESSKEY are also the custom parameter names read
	 * when the page is opened.
	 */
	public static final String NUMBER = "number";
	public static final String ENTITY_NUMBER = "entitynumber";
	public static final String BILLNO_OR_BUSINESSKEY = "billnoorbusinesskey";

	@Override
	public void registerListener(EventObject e) {
		EntryGrid control = this.getControl(LOG_ENTITY);
		control.addHyperClickListener(this);
	}

	@Override
	public void initialize() {
		this.addClickListeners(BUTTON_SEARCH, BUTTON_CLOSE);
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		String entityNumber = (String) getView().getFormShowParameter().getCustomParam(ENTITY_NUMBER);
		String billNo = (String) getView().getFormShowParameter().getCustomParam(BILLNO_OR_BUSINESSKEY);
		// Neither parameter means the page was opened for a manual search, so nothing is loaded or
		// reported.
		if (entityNumber == null && billNo == null) {
			return;
		}
		// Only one of the two parameters cannot identify a bill, so the caller is told there is no
		// parse history.
		if (entityNumber == null || billNo == null) {
			String tips = ResManager.loadKDString("当前单据无条件规则解析过程。", "ConditionParseProcedurePlugin_4", "bos-wf-devops",
					new Object[0]);
			getView().showTipNotification(tips);
			return;
		}
		getModel().setValue(ENTITY_NUMBER, entityNumber);
		getModel().setValue(BILLNO_OR_BUSINESSKEY, billNo);
		List<ConditionParseLogEntity> list = apis.historyService().findConditionParseListBy(entityNumber.trim(),
				billNo.trim());
		// The tip is shown but the code falls through; buildList turns a null or empty list into
		// an empty one, and draw then just clears the grid.
		if (list == null || list.isEmpty()) {
			String tips = ResManager.loadKDString("当前单据无条件规则解析过程。", "ConditionParseProcedurePlugin_4", "bos-wf-devops",
					new Object[0]);
			getView().showTipNotification(tips);
		}
		List<ConditionParseVo> conditionParseVos = buildList(list);
		draw(conditionParseVos);
	}

	@Override
	public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
		String fieldName = hyperLinkClickEvent.getFieldName();
		// Only the process name column acts as a link; clicks on other hyperlink fields are
		// ignored.
		if ("processname".equals(fieldName)) {
			DynamicObject row = this.getModel().getEntryRowEntity(LOG_ENTITY, hyperLinkClickEvent.getRowIndex());
			processNameHyperClick(row);
		}
	}

	/**
	 * 有流程实例时打开实例的流程配置；否则按条件类型的维度跳转：
	 * 方案维度进入流程配置窗口，流程维度跳转到流程列表。
	 * @param row 日志分录行
	 */
	public void processNameHyperClick(DynamicObject row) {
		// A row tied to a running or finished instance wins over the definition- and scheme-based
		// routing below.
		long processInstanceId = row.getLong("processInstanceId");
		if (0 != processInstanceId) {
			showProcessConfiguration(processInstanceId);
			return;
		}
		long processDefinitionId = row.getLong("processDefinitionId");
		if (0 == processDefinitionId) {
			getView().showErrorNotification("error:processDefinitionId is null");
			return;
		}
		String typecode = row.getString("typecode");
		// The stored type code picks the route: SCHEMA opens a scheme's configuration, PROCESS
		// opens the definition list, and any other domain does nothing.
		ConditionType.Domain domain = ConditionType.valueOf(typecode, false).getDomain();
		// 方案维度：进入流程配置窗口
		if (ConditionType.Domain.SCHEMA == domain) {
			String key = row.getString("key");
			// The scheme id is the key's second underscore-separated part with brackets removed,
			// e.g. key "x_[42]_y" gives parts "x", "[42]", "y" and schemeId 42.
			List<String> keyParts = Splitter.on("_").splitToList(key);
			// 方案id
			String schemeIdText = keyParts.get(1).replace("[", "").replace("]", "");
			long schemeId = Long.parseLong(schemeIdText);
			showProcessConfiguration(processDefinitionId, schemeId);
		}

		// 流程维度：跳转到流程列表
		if (ConditionType.Domain.PROCESS == domain) {
			toProcessDefinitionList(processDefinitionId);
		}
	}

	protected RepositoryService repositoryService() {
		WorkflowService wfService = (WorkflowService) ServiceFactory.getService(WorkflowService.class);
		return wfService.getRepositoryService();
	}

	/**
	 * Opens the process tree list filtered to this one definition id, reporting a deleted
	 * definition instead of opening an empty list.
	 */
	public void toProcessDefinitionList(Long processDefinitionId) {
		ListShowParameter param = new ListShowParameter();
		param.setFormId("wf_processtreelist");
		ProcessDefinitionEntity processDefinition = repositoryService().getProcessdefineById(processDefinitionId);
		if (processDefinition == null) {
			getView().showTipNotification("this process has been deleted");
			return;
		}
		String type = processDefinition.getType();
		// Audit flows are edited through wf_processdefinition; every other type opens
		// bpm_processmanage as its bill form.
		if (ModelType.AuditFlow.name().equalsIgnoreCase(type)) {
			param.setBillFormId("wf_processdefinition");
		} else {
			param.setBillFormId("bpm_processmanage");
		}
		ListFilterParameter filter = new ListFilterParameter();
		filter.setFilter(new QFilter("id", "=", processDefinitionId));
		param.setListFilterParameter(filter);
		IFormView parentView = getView().getParentView();
		// Without a parent view the list opens as a modal dialog. Inside a parent it opens as a
		// new main tab with defaultFilter switched off, so only the id filter set here applies.
		if (parentView == null) {
			param.getOpenStyle().setShowType(ShowType.Modal);
			this.getView().showForm(param);
		} else {
			param.setCustomParam("defaultFilter", "false");
			param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			this.getView().sendFormAction(parentView);
			this.getView().showForm(param);
		}

	}

	private void showProcessConfiguration(long processDefinitionId, long schemeId) {
		IFormView view = getView();
		// Requires the specific permission item on wf_processdefinition for the current user in
		// the app resolved from the view. A refusal both notifies the user and writes an operation
		// log entry.
		if (!PermissionServiceHelper.hasSpecificPerm(Long.parseLong(RequestContext.get().getUserId()),
				this.getPermissionAppId(), "wf_processdefinition",
				"/8M2NEU9PFQV")) {
			view.showErrorNotification(ResManager.loadKDString("您没有“流程管理”的“流程动态方案配置”权限。",
					"ProcessInstancePluginUtil_50", "bos-wf-formplugin", new Object[0]));
			WfUtils.addOpLogByAppId(this.getPermissionAppId(), "wf_processdefinition",
					"viewProcessConfiguration", new MultiLangEnumBridge("查看流程配置",
							"WorkflowProcessInstancePlugin_57", "bos-wf-formplugin"),
					new MultiLangEnumBridge("越权访问:无“流程实例”的“查看流程配置”权限，请联系管理员", "ProcessInstancePluginUtil_41",
							"bos-wf-formplugin"),
					new Object[0]);
		} else {
			ProcessInstancePluginUtil.openModifyForm(processDefinitionId, schemeId,"",view);
		}
	}
	/**
	 * Chooses the permission entity by origin: bpm as the openappid custom parameter or as the
	 * form's app id selects wf_execution_tree, otherwise wf_execution.
	 */
	public static String getPermissionEntity(IFormView view) {
		FormShowParameter parameter = view.getFormShowParameter();
		String openAppId = (String) parameter.getCustomParam("openappid");
		if ("bpm".equals(openAppId)) {
			return "wf_execution_tree";
		} else if ("bpm".equals(view.getFormShowParameter().getAppId())) {
			return "wf_execution_tree";
		}
		return "wf_execution";
	}
	/**
	 * 展示流程配置
	 */
	private void showProcessConfiguration(long processInstanceId) {
		ProcessInstancePluginUtil.showProcessConfiguration(this.getView(),processInstanceId);
	}

	private String getPermissionAppId() {
		return ProcessInstancePluginUtil.getPermissionAppId(this.getView());
	}

	@Override
	public void click(EventObject evt) {
		Control ctrl = (Control) evt.getSource();
		String key = ctrl.getKey();
		switch (key) {
			case BUTTON_SEARCH:
				// Searching is gated on a fixed app and permission item for wf_condparseprocedure,
				// checked before any input is read.
				if (!PermissionServiceHelper.hasSpecificPerm(RequestContext.get().getCurrUserId(),
						"a479ec06000000ac", "wf_condparseprocedure", "47150e89000000ac")) {
					getView().showTipNotification(ResManager.loadKDString("您没有“查询”的权限。",
							"ConditionParseProcedurePlugin_6", "bos-wf-devops", new Object[0]));
					return;
				}
				// On manual search the entity field holds a data object, not text, so its number
				// property is read to get the entity number.
				DynamicObject entityObject = (DynamicObject) getModel().getValue(ENTITY_NUMBER);
				String billNoOrBusinessKey = (String) getModel().getValue(BILLNO_OR_BUSINESSKEY);
				if (entityObject == null || StringUtils.isBlank(billNoOrBusinessKey)) {
					getView().showTipNotification(
							ResManager.loadKDString("请选择单据，输入单据编号后查询。", "ConditionParseProcedurePlugin_7",
									"bos-wf-devops", new Object[0]));
					return;
				}
				String entityNumber = (String) entityObject.get(NUMBER);
				List<ConditionParseLogEntity> list = apis.findConditionParseList(entityNumber, billNoOrBusinessKey);
				// For base-data forms a search by the entered value may find nothing. The value is
				// then resolved to the record's number, and the lookup is retried once if that
				// number is non-blank.
				if (list.isEmpty() && "BaseFormModel".equals(entityObject.getString("modelType"))){
					String baseNumber = apis.findBaseNumber(entityNumber, billNoOrBusinessKey);
					if(StringUtils.isNotBlank(baseNumber)) {
						list = apis.findConditionParseList(entityNumber, baseNumber);
					}
				}
				if (list == null || list.isEmpty()) {
					String tips = ResManager.loadKDString("当前单据无条件规则解析过程。", "ConditionParseProcedurePlugin_4",
							"bos-wf-devops", new Object[0]);
					getView().showTipNotification(tips);
				}
				List<ConditionParseVo> conditionParseVos = buildList(list);
				draw(conditionParseVos);
				break;
			case BUTTON_CLOSE:
				getView().close();
				break;
			default:
		}
	}

	public int draw(List<ConditionParseVo> conditionParseVos) {
		// Existing rows are always removed first, so an empty or null input leaves a cleared grid
		// and returns 0.
		this.getModel().deleteEntryData(LOG_ENTITY);
		if (conditionParseVos == null || conditionParseVos.isEmpty()) {
			return 0;
		}
		this.getModel().batchCreateNewEntryRow(LOG_ENTITY, conditionParseVos.size());
		String tips = ResManager.loadKDString("查询成功。", "ConditionParseProcedurePlugin_8", "bos-wf-devops",
				new Object[0]);
		// The loaded tip is used as a format pattern with the row count as its only argument.
		String format = String.format(tips, conditionParseVos.size());
		getView().showSuccessNotification(format);
		int i;
		// Rows were created in one batch above, so index i addresses the i-th new row. Hidden id,
		// instance, definition, typecode and key values are stored here for processNameHyperClick
		// to read later.
		for (i = 0; i < conditionParseVos.size(); i++) {
			ConditionParseVo item = conditionParseVos.get(i);
			this.getModel().setValue("id", item.getId(), i);
			this.getModel().setValue("processInstanceId", item.getProcessInstanceId(), i);
			this.getModel().setValue("processDefinitionId", item.getProcessDefinitionId(), i);
			this.getModel().setValue("processname", item.getProcessName(), i);
			this.getModel().setValue("itemname", item.getItemName(), i);
			this.getModel().setValue("type", item.getType(), i);
			this.getModel().setValue("typecode", item.getTypeCode(), i);
			this.getModel().setValue("parseprocedure", item.getParseProcedure(), i);
			this.getModel().setValue("time", item.getTime(), i);
			this.getModel().setValue("opdesc", item.getOpDesc(), i);
			this.getModel().setValue("key", item.getKey(), i);
			this.getModel().setValue("superprocessinstancename", item.getSuperProcessInstanceName(), i);
		}
		EntryGrid entry = this.getControl(LOG_ENTITY);
		// Jumps back to the first page so a new result set is not shown at a stale page position.
		entry.setPageIndex(1);
		// Returns the number of rows written, equal to the list size.
		return i;
	}


	/**
	 * Resolves HistoryService from the workflow service factory on every call, nothing is cached.
	 */
	public HistoryService historyService() {
		return ((WorkflowService) ServiceFactory.getService(WorkflowService.class)).getService(HistoryService.class);
	}

	public List<ConditionParseVo> buildList(List<ConditionParseLogEntity> entityDataList) {
		if (entityDataList == null || entityDataList.isEmpty()) {
			return new ArrayList<>(0);
		}
		// Drops sequence-flow and flagged entries through filterSeq before converting each log
		// entity to a view object.
		List<ConditionParseVo> collect = entityDataList.stream()
			.filter(this::filterSeq)
			.map(ConditionParseVo::from)
			.collect(Collectors.toList());
		ConditionParseVo current = new ConditionParseVo();
		List<ConditionParseVo> result = new ArrayList<>(entityDataList.size());
		// Only adjacent duplicates by equals are collapsed, starting from a blank object. For
		// example x, x, y, x becomes x, y, x.
		for (ConditionParseVo item : collect) {
			if (current.equals(item)) {
				continue;
			}
			result.add(item);
			current = item;
		}
		// LinkedHashMap groups rows by definition id in order of first appearance, keeping each
		// group's internal order. Definitions A, B, A therefore come out as A, A, B.
		Map<Long, List<ConditionParseVo>> voGroupMap = new LinkedHashMap<>(result.size());
		for (ConditionParseVo item : result) {
			Long definitionId = item.getProcessDefinitionId();
			if (voGroupMap.containsKey(definitionId)) {
				voGroupMap.get(definitionId).add(item);
				continue;
			}
			ArrayList<ConditionParseVo> conditionParseVos = new ArrayList<>(16);
			conditionParseVos.add(item);
			voGroupMap.put(definitionId, conditionParseVos);
		}
		// Flattening the groups back into one list yields the order draw writes into the grid.
		return voGroupMap.values().stream()
			.flatMap(Collection::stream)
			.collect(Collectors.toList());
	}


	public boolean filterSeq(ConditionParseLogEntity item) {
		// Sequence-flow entries are never listed; the check compares the item name with the enum
		// constant's name.
		if (ConditionType.SEQUENCE_FLOW.name().equals(item.getItemName())) {
			return false;
		}

		String key = item.getKey();
		List<String> keyParts = Splitter.on("_").splitToList(key);
		// key 第二段为布尔标记，为 true 时过滤掉该条记录
		String dynamic = keyParts.get(1).replace("[", "").replace("]", "");
		return !Boolean.parseBoolean(dynamic);
	}

}

package kd.bos.workflow.devops.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bec.engine.utils.BatchOptionResult;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntity;
import kd.bos.workflow.devops.entity.BehaviorCollectorEntity;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntity;
import kd.bos.workflow.devops.entity.DevopsIndictorLibraryEntity;
import kd.bos.workflow.devops.entity.DevopsRejectBillEntity;
import kd.bos.workflow.devops.entity.ExceptedEntity;
import kd.bos.workflow.devops.entity.MsgJobToMqEntity;
import kd.bos.workflow.devops.enums.ReAddressType;
import kd.bos.workflow.devops.pojo.ExceptedEntityData;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.pojo.AddressParam;
import kd.bos.workflow.engine.process.ProcessInstData;

/**
 * The workflow operations service: MQ job monitoring, alarms, process-not-entered logs, excepted entities,
 * indicators, plugin data, batch restart, and process-instance export and migration.
 */
public interface WFDevopsService {

	/** The page [start, start + limit) of msg-job-to-MQ rows that match the filters. */
	DynamicObjectCollection getErrorMsgToMqJobs(int start, int limit, List<QFilter> filters, String orderBy);

	/** How many msg-job-to-MQ rows match the filters. */
	Long getErrorMsgToMqJobsCount(List<QFilter> filters);

	MsgJobToMqEntity findMsgToJobById(Long id);

	/** Whether a rule of the scene other than pkId exists. */
	Boolean isExitSameSceneAlarmRule(String scene, Long pkId);

	/**
	 * The three overloads differ in their second argument, a monitor id or a group; the last one
	 * also passes its own title and content.
	 */
	void sendAlarmMessage(String scene, Long monitorId, Map<String, Object> params);

	void sendAlarmMessage(String scene, String group, Map<String, Object> params);

	void sendAlarmMessage(String scene, String group, ILocaleString title, ILocaleString content,
			Map<String, Object> params);

	/** The first unfinished "syserror" alarm log, or null. */
	AlarmMsgSendLogEntity getLastUnfinishSysErrorMessage();

	void testingMqAndScheduleState();

	/** Moves the rule's incomplete alarm logs to "suspend". */
	void abandSendLogEntityByAlarmRuleId(Long ruleId);

	void sendRecoverSysErrorProcessInstanceJob();

	void updateMsgJobToMqData(Long jobId, String state, String error, String errinfo);

	void repairSysErrorProcessInstance();

	void finishTestingMsgJobToMq(Long jobId);

	/** Logs a bill that entered no process; a repeat for the same bill updates its row. */
	void logProcessNotExist(ProcessNotExistPoJo poJo);

	ProcessNotExistPoJo findProcessNotExistById(Long id);

	/**
	 * Takes the business key first and then the entity number, the reverse of
	 * getDevopsRejectBillInfo; keep the order of the arguments.
	 */
	void removeLog(String businessKey, String entityNumber);

	void deleteByIds(List<Long> ids);

	void sendIndicatorsToMq();

	List<DevopsIndicatorEntity> getIndicatorEntitysByIds(List<Long> list);

	void saveBehaviorInfo(BehaviorCollectorEntity entity, boolean isUpdate);

	List<BehaviorCollectorEntity> findBehaviorInfoByNumberAndType(String number, String type);

	/**
	 * The overload that takes only the number, without a type.
	 */
	List<BehaviorCollectorEntity> findBehaviorInfoByNumberAndType(String number);

	List<DevopsRejectBillEntity> getDevopsRejectBillInfo(String entityNumber, String businessKey);

	void saveDevopsRejectBillInfo(DevopsRejectBillEntity entity, boolean isUpdate);

	void saveDevopsIndicator(DevopsIndicatorEntity entity, boolean isNewTransaction);

	/**
	 * The overload without the isNewTransaction argument.
	 */
	void saveDevopsIndicator(DevopsIndicatorEntity entity);

	void deleteDevopsIndicatorsByIds(List<Long> deleteIds);

	void batchUpdateDevopsIndicatorsSendTimes(List<Long> ids);

	void batchSaveIndictors(List<IndicatorInfo> indicator);

	Long getProcInstIdById(Long id);

	List<ProcessNotExistPoJo> findProcessNotExistByIds(List<Long> ids);

	Set<String> findProcessNotExistEntityNumberById(List<Long> ids);

	/**
	 * The type names why the bills are addressed again; with PROCESSNOTENTERED, a bill that starts
	 * loses its process-not-entered row.
	 */
	BatchOptionResult<String> batchRestartProcess(List<AddressParam> params, ReAddressType type);

	/**
	 * The excepted set is cached; ExceptedEntityManager drops that cache after each batch insert
	 * or delete.
	 */
	Set<String> findExceptedEntitySet();

	void saveExceptedEntity(List<String> entityNumber);

	boolean existExceptedEntity(String entityNumber);

	/**
	 * The manager's batch writes already drop the cached set by themselves.
	 */
	void removeExceptedEntityCache();

	void savePluginData(IndicatorInfo indicatorInfo);

	ProcessDefinitionEntity getProcessDefinitionEntityById(Long procDefId);

	List<BehaviorCollectorEntity> findBehaviorCollectorBetweenDimvalue(String number, String beginNumber,
			String endNumber);

	void captureIndicatorInfo(IndicatorInfo info);

	List<IndicatorInfo> fetchIndicatorInfo(String number, String dimValue);

	List<DevopsIndictorLibraryEntity> findDisableInfictor();

	/** Tells the bill's submitter that it entered no process; returns the alarm-send-log id. */
	Long notifySubmitterProcessNotEntered(DynamicObject businessModel, ProcessNotExistPoJo poJo);

	List<ExceptedEntity> findAllExceptedEntity();

	/** Replaces the stored excepted entities with the given ones. */
	void commitExceptedChanges(List<ExceptedEntityData> list);

	Integer collectAndStatisticsIndicator(List<String> numbers, int collectLimit);

	/**
	 * Because the return type is Void, callers can only ever get null back.
	 */
	Void scanPluginClass();

	List<IndicatorInfo> getReportIndicators();

	/** Builds a new process instance from exported data (a migration). */
	void makeProcessInst(ProcessInstData processInstData);

	/** Exports a process instance's history for a migration. */
	ProcessInstData getProcessMakeData(Long procInstId, List<Long> currentActIds);
}

/*
 * Exposes workflow operations-monitoring services: alarm messages and their send logs, records of
 * message jobs sent to MQ, logs of bills that entered no process, indicator capture and storage,
 * behavior and reject-bill records, the excepted-entity list, plugin scanning, process restarts
 * and building process instances. Most methods wrap their work in a Command run by the inherited
 * commandExecutor, so each step gets a CommandContext from which entity managers are taken. Some
 * pass a config with transactionRequiresNew, so their writes or reads happen in a transaction
 * separate from the caller's. A few methods skip the executor: one builds a job and sends it
 * straight to MQ, one opens its own DB transaction, and one clears a cache. sendIndicatorsToMq
 * turns the indicator library into one MQ message per capture group.
 */
package kd.bos.workflow.devops.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.bec.engine.utils.BatchOptionResult;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.api.IDataCapture;
import kd.bos.workflow.devops.cache.DevopsServiceCacheHelper;
import kd.bos.workflow.devops.cmd.CollectAndStatisticsIndicatorCmd;
import kd.bos.workflow.devops.cmd.FindExceptedEntitySetCmd;
import kd.bos.workflow.devops.cmd.GetErrorMsgToMqJobsCmd;
import kd.bos.workflow.devops.cmd.GetErrorMsgToMqJobsCountCmd;
import kd.bos.workflow.devops.cmd.GetReportDatasCmd;
import kd.bos.workflow.devops.cmd.NotifySubmitterProcessNotEnteredCmd;
import kd.bos.workflow.devops.cmd.RecoverSysErrorProcessInstanceCmd;
import kd.bos.workflow.devops.cmd.RemoveProcessNotExistLogCmd;
import kd.bos.workflow.devops.cmd.RestartProcessesCmd;
import kd.bos.workflow.devops.cmd.SaveExceptedEntityCmd;
import kd.bos.workflow.devops.cmd.SavePluginDataCmd;
import kd.bos.workflow.devops.cmd.ScanPluginClassCmd;
import kd.bos.workflow.devops.cmd.SendAlarmMessageCmd;
import kd.bos.workflow.devops.cmd.TestingMqAndScheduleStateCmd;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntity;
import kd.bos.workflow.devops.entity.AlarmMsgSendLogEntityManager;
import kd.bos.workflow.devops.entity.AlarmRuleEntityManager;
import kd.bos.workflow.devops.entity.BehaviorCollectorEntity;
import kd.bos.workflow.devops.entity.BehaviorCollectorEntityManager;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntity;
import kd.bos.workflow.devops.entity.DevopsIndicatorEntityManager;
import kd.bos.workflow.devops.entity.DevopsIndictorLibraryEntity;
import kd.bos.workflow.devops.entity.DevopsIndictorLibraryEntityManager;
import kd.bos.workflow.devops.entity.DevopsRejectBillEntity;
import kd.bos.workflow.devops.entity.DevopsRejectBillEntityManager;
import kd.bos.workflow.devops.entity.ExceptedEntity;
import kd.bos.workflow.devops.entity.ExceptedEntityManager;
import kd.bos.workflow.devops.entity.MsgJobToMqEntity;
import kd.bos.workflow.devops.entity.MsgJobToMqEntityManager;
import kd.bos.workflow.devops.entity.PluginExeDetailEntity;
import kd.bos.workflow.devops.entity.PluginExeDetailEntityManager;
import kd.bos.workflow.devops.entity.PluginProcInfoEntity;
import kd.bos.workflow.devops.entity.PluginProcInfoEntityManager;
import kd.bos.workflow.devops.entity.ProcessNotExistEntity;
import kd.bos.workflow.devops.entity.ProcessNotExistEntityImpl;
import kd.bos.workflow.devops.entity.ProcessNotExistManager;
import kd.bos.workflow.devops.enums.ReAddressType;
import kd.bos.workflow.devops.pojo.ExceptedEntityData;
import kd.bos.workflow.devops.process.make.GetProcessMakeDataCmd;
import kd.bos.workflow.devops.process.make.ProcessInstMakeCmd;
import kd.bos.workflow.devops.service.WFDevopsService;
import kd.bos.workflow.devops.statisticalanalysis.DataCaptureFactory;
import kd.bos.workflow.devops.statisticalanalysis.dto.WFDevopsDataInfo;
import kd.bos.workflow.devops.statisticalanalysis.mq.WfDevopsProducer;
import kd.bos.workflow.devops.statisticalanalysis.utils.CaptureUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.ServiceImpl;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.cmd.job.JobHandleStrategyFactory;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandConfig;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.jobexecutor.JobUtil;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobEntity;
import kd.bos.workflow.engine.impl.persistence.entity.job.JobStateEnum;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.impl.util.QueryWrapper;
import kd.bos.workflow.engine.pojo.AddressParam;
import kd.bos.workflow.engine.process.ProcessInstData;

import org.apache.commons.collections.CollectionUtils;

/**
 *@ClassName : WFDevopsServiceImpl
 *@Description : 流程运维服务实现
 */
public class WFDevopsServiceImpl extends ServiceImpl implements WFDevopsService {

	/**
	 * Used by sendIndicatorsToMq, saveDevopsIndicator and fetchIndicatorInfo to record failures
	 * they catch instead of throwing.
	 */
	private Log logger = LogFactory.getLog(WFDevopsServiceImpl.class);

	/**
	 * The superclass keeps the configuration and supplies the commandExecutor and
	 * processEngineConfiguration fields that every method below relies on.
	 */
	public WFDevopsServiceImpl(ProcessEngineConfigurationImpl processEngineConfiguration) {
		super(processEngineConfiguration);
	}

	/**
	 * Paged query run as a command; use the same filters with getErrorMsgToMqJobsCount to get the
	 * total for the pager.
	 */
	@Override
	public DynamicObjectCollection getErrorMsgToMqJobs(int start, int limit, List<QFilter> filters, String orderBy) {
		return commandExecutor.execute(new GetErrorMsgToMqJobsCmd(start, limit, filters, orderBy));
	}

	@Override
	public Long getErrorMsgToMqJobsCount(List<QFilter> filters) {
		return commandExecutor.execute(new GetErrorMsgToMqJobsCountCmd(filters));
	}

	/**
	 * Runs the lookup inside a command so the entity manager is bound to a command context;
	 * returns whatever findById yields for the id.
	 */
	@Override
	public MsgJobToMqEntity findMsgToJobById(Long id) {
		return commandExecutor.execute(new Command<MsgJobToMqEntity>() {
			@Override
			public MsgJobToMqEntity execute(CommandContext commandContext) {
				return commandContext.getEntityManager(MsgJobToMqEntityManager.class).findById(id);
			}
		});
	}

	/**
	 * The answer comes entirely from existSameSceneRule, given both the scene and pkId.
	 */
	@Override
	public Boolean isExitSameSceneAlarmRule(String scene, Long pkId) {
		return commandExecutor.execute(new Command<Boolean>() {
			@Override
			public Boolean execute(CommandContext commandContext) {
				return commandContext.getEntityManager(AlarmRuleEntityManager.class).existSameSceneRule(scene, pkId);
			}
		});
	}

	/**
	 * Targets the alarm by monitor id; the other overloads target a group, and one of them also
	 * supplies an explicit localized title and content.
	 */
	@Override
	public void sendAlarmMessage(String scene, Long monitorId, Map<String, Object> params) {
		commandExecutor.execute(new SendAlarmMessageCmd(scene, monitorId, params));
	}

	@Override
	public void sendAlarmMessage(String scene, String group, Map<String, Object> params) {
		commandExecutor.execute(new SendAlarmMessageCmd(scene, group, params));
	}

	@Override
	public void sendAlarmMessage(String scene, String group, ILocaleString title, ILocaleString content,
			Map<String, Object> params) {
		commandExecutor.execute(new SendAlarmMessageCmd(scene, group, title, content, params));
	}

	/**
	 * Asks for unfinished send logs of the "syserror" scene and returns the first in the order the
	 * manager gives, or null when there are none.
	 */
	@Override
	public AlarmMsgSendLogEntity getLastUnfinishSysErrorMessage() {
		return commandExecutor.execute(new Command<AlarmMsgSendLogEntity>() {
			@Override
			public AlarmMsgSendLogEntity execute(CommandContext commandContext) {
				List<AlarmMsgSendLogEntity> logs = commandContext.getEntityManager(AlarmMsgSendLogEntityManager.class)
						.findUnfinishLogByScence("syserror");
				return logs.isEmpty() ? null : logs.get(0);
			}
		});
	}

	@Override
	public void testingMqAndScheduleState() {
		commandExecutor.execute(new TestingMqAndScheduleStateCmd());
	}

	/**
	 * Every uncompleted send log of the rule is set to "suspend" and updated one by one within one
	 * command; an empty result changes nothing.
	 */
	@Override
	public void abandSendLogEntityByAlarmRuleId(Long ruleId) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				AlarmMsgSendLogEntityManager entityManager = commandContext
						.getEntityManager(AlarmMsgSendLogEntityManager.class);
				List<AlarmMsgSendLogEntity> entitys = entityManager.findUncompleteLogsByRuleId(ruleId);
				entitys.forEach(new Consumer<AlarmMsgSendLogEntity>() {
					@Override
					public void accept(AlarmMsgSendLogEntity t) {
						t.setState("suspend");
						entityManager.update(t);
					}
				});
				return null;
			}
		});
	}

	/**
	 * Builds the job in memory through the job entity manager and hands it to MQ directly, without
	 * a command context.
	 */
	@Override
	public void sendRecoverSysErrorProcessInstanceJob() {
		JobEntity job = processEngineConfiguration.getJobEntityManager().create();
		// A fresh global id per call, so each call produces a distinct job.
		job.setId(DB.genGlobalLongId());
		job.setJobType("message");
		// Zero retries, so the handler gets a single attempt.
		job.setRetries(0);
		job.setJobHandlerType("async-devops-recoversyserror-job");
		Map<String, Object> payload = new HashMap<>(1);
		payload.put("appId", "wf");
		job.setJobHandlerConfiguration(SerializationUtils.toJsonString(payload));
		// Carries the current request's trace id so the async job can be traced back to the
		// request that queued it.
		job.setRootTraceNo(RequestContext.get().getTraceId());
		job.setSource(JobHandleStrategyFactory.getWFSource());
		job.setState(JobStateEnum.CREATED.getNumber());
		JobUtil.sendJobToMQ(job);
	}
	
	/**
	 * Loads the record by jobId and overwrites its state and error code; it expects the record to
	 * exist, since the result of findById is used without a check.
	 */
	@Override
	public void updateMsgJobToMqData(Long jobId, String state, String error, String errinfo) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				MsgJobToMqEntityManager entityManager = commandContext.getEntityManager(MsgJobToMqEntityManager.class);
				MsgJobToMqEntity entity = entityManager.findById(jobId);
				entity.setState(state);
				entity.setErrorCode(error);
				entity.setErrorInfo(errinfo);
				// The same errinfo text is written to both the info field and the tag field.
				entity.setErrorInfoTag(errinfo);
				entityManager.update(entity);
				return null;
			}
		});
	}

	@Override
	public void repairSysErrorProcessInstance() {
		commandExecutor.execute(new RecoverSysErrorProcessInstanceCmd());
	}

	/**
	 * Marks the record complete with the current time as end date.
	 */
	@Override
	public void finishTestingMsgJobToMq(Long jobId) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				MsgJobToMqEntityManager entityManager = commandContext.getEntityManager(MsgJobToMqEntityManager.class);
				MsgJobToMqEntity entity = entityManager.findById(jobId);
				entity.setEndDate(new Date());
				entity.setState("complete");
				// An error type already recorded is kept; "success" is filled in only when none
				// was set, so a failed test stays marked as failed.
				if (WfUtils.isEmpty(entity.getErrorType())) {
					entity.setErrorType("success");
				}
				entityManager.update(entity);
				return null;
			}
		});
	}

	/**
	 * Upserts one log row per entity number and business key.
	 */
	@Override
	public void logProcessNotExist(ProcessNotExistPoJo poJo) {
		String entityNumber = poJo.getEntityNumber();
		// The form-type check runs only when an entity number is given; a form with no config is
		// still logged.
		if (WfUtils.isNotEmpty(entityNumber)) {
			FormConfig formConfig = FormMetadataCache.getFormConfig(entityNumber);
			// 低代码单据不采集
			if (formConfig != null && "nocodebill".equalsIgnoreCase(formConfig.getModelType())) {
				return;
			}
		}
		commandExecutor.execute(commandContext -> {
			ProcessNotExistManager manager = commandContext.getEntityManager(ProcessNotExistManager.class);
			QFilter[] qFilters = new QueryWrapper()
					.eq("entitynumber", poJo.getEntityNumber())
					.eq("businesskey", poJo.getBusinessKey()).getQFilters();
			// If several rows match, only the first is updated.
			List<ProcessNotExistEntity> existingRows = manager.findByQueryFilters(qFilters);
			if (existingRows != null && !existingRows.isEmpty()) {
				ProcessNotExistEntity oldValue = existingRows.get(0);
				// formPoJo overwrites every field from the incoming PoJo, so the stored id,
				// submitter and alarm-log id are read first and restored after, keeping the update
				// on the same row and its original submitter.
				Long id = oldValue.getId();
				Long submitterId = oldValue.getSubmitterId();
				Long oldValueAlarmMsgSendLogId = oldValue.getAlarmMsgSendLogId();
				oldValue.formPoJo(poJo);
				oldValue.setId(id);
				oldValue.setSubmitterId(submitterId);
				Long alarmMsgSendLogId = poJo.getAlarmMsgSendLogId();
				// An existing nonzero alarm-log id wins; the new one is taken only when the old is
				// null or 0. For example, old 0 and new 55 gives 55, while old 12 and new 55 keeps
				// 12.
				if (oldValueAlarmMsgSendLogId == null || oldValueAlarmMsgSendLogId == 0L) {
					oldValue.setAlarmMsgSendLogId(alarmMsgSendLogId);
				} else {
					oldValue.setAlarmMsgSendLogId(oldValueAlarmMsgSendLogId);
				}
				manager.update(oldValue);
			} else {
				// No match, so a new row is built wholly from the PoJo.
				ProcessNotExistEntity entity = new ProcessNotExistEntityImpl().formPoJo(poJo);
				manager.insert(entity);
			}
			return null;
		});
	}

	/**
	 * Never returns null: a missing row yields an empty PoJo.
	 */
	@Override
	public ProcessNotExistPoJo findProcessNotExistById(Long id) {
		return commandExecutor.execute(commandContext -> {
			ProcessNotExistManager manager = commandContext.getEntityManager(ProcessNotExistManager.class);
			return Optional.ofNullable(manager.findById(id)).map(ProcessNotExistEntity::toPoJo)
					.orElseGet(ProcessNotExistPoJo::new);
		});
	}

	/**
	 * Note the command takes entityNumber first, the reverse of this method's parameter order.
	 */
	@Override
	public void removeLog(String businessKey, String entityNumber) {
		commandExecutor.execute(new RemoveProcessNotExistLogCmd(entityNumber, businessKey));
	}

	/**
	 * All ids are removed in one delete using a single "in" filter.
	 */
	@Override
	public void deleteByIds(List<Long> ids) {
		commandExecutor.execute(commandContext -> {
			ProcessNotExistManager manager = commandContext.getEntityManager(ProcessNotExistManager.class);
			QFilter qFilter = new QFilter("id", "in", ids);
			manager.deleteByFilters(qFilter.toArray());
			return null;
		});
	}

	/**
	 * Publishes indicator-capture requests to MQ, one message per group, inside a command context.
	 */
	@Override
	public void sendIndicatorsToMq() {
		commandExecutor.execute(commandContext -> {
			DevopsIndictorLibraryEntityManager entityManager = commandContext
					.getEntityManager(DevopsIndictorLibraryEntityManager.class);
			List<DevopsIndictorLibraryEntity> allEntity = entityManager.findInfictorHasGroup();
			// Sized by indicator count, the most groups there could be.
			Map<String, List<String>> captureGroupMap = new HashMap<String, List<String>>(allEntity.size());
			if (CaptureUtils.isEnableGroupsModel()) {
				// Groups-model mode: indicator numbers are bucketed by group, and a blank group
				// falls into the default bucket. For example, A in group 1, B blank and C in group
				// 1 give {"1":[A,C], "11":[B]}.
				allEntity.forEach(entity -> {
					if (StringUtils.isBlank(entity.getGroup())) {
						// 设置默认分组11
						entity.setGroup("11");
					}
					// Gets the group's list or starts a new one; putting it back each time is
					// harmless for an existing list.
					List<String> numbers = Optional.ofNullable(captureGroupMap.get(entity.getGroup()))
							.orElseGet(ArrayList<String>::new);
					numbers.add(entity.getNumber());
					captureGroupMap.put(entity.getGroup(), numbers);
				});
			} else {
				// Without groups, one message is sent with the key "noGroups" and an empty number
				// list.
				captureGroupMap.put("noGroups", new ArrayList<String>());
			}
			captureGroupMap.forEach((group, list) -> {
				// Each group is published on its own; a failure is logged and the loop goes on
				// with the remaining groups.
				try {
					WFDevopsDataInfo info = new WFDevopsDataInfo();
					info.setType("indictorCapture");
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("group", group);
					data.put("numbers", list);
					info.setData(data);
					WfDevopsProducer.publish(info);
					logger.info("sendIndicatorsToMq_currentgroup is :" + group);
				} catch (Exception e) {
					logger.error("WFDevopsServiceImpl: send to MQ is error:" + WfUtils.getExceptionStacktrace(e));
				}
			});
			return null;
		});
	}

	@Override
	public List<DevopsIndicatorEntity> getIndicatorEntitysByIds(List<Long> list) {
		return commandExecutor.execute(new Command<List<DevopsIndicatorEntity>>() {
			@Override
			public List<DevopsIndicatorEntity> execute(CommandContext commandContext) {
				return commandContext.getEntityManager(DevopsIndicatorEntityManager.class).findByIds(list);
			}
		});
	}

	/**
	 * The caller decides between insert and update; no existence check is made here.
	 */
	@Override
	public void saveBehaviorInfo(final BehaviorCollectorEntity entity, final boolean isUpdate) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				BehaviorCollectorEntityManager entityManager = commandContext
						.getEntityManager(BehaviorCollectorEntityManager.class);
				if (isUpdate) {
					entityManager.update(entity);
				} else {
					entityManager.insert(entity);
				}
				return null;
			}
		});
	}

	@Override
	public List<BehaviorCollectorEntity> findBehaviorInfoByNumberAndType(String number, String type) {
		return commandExecutor.execute(new Command<List<BehaviorCollectorEntity>>() {
			@Override
			public List<BehaviorCollectorEntity> execute(CommandContext commandContext) {
				return commandContext.getEntityManager(BehaviorCollectorEntityManager.class)
						.findByNumberAndType(number, type);
			}
		});
	}

	/**
	 * Passes a null type; how null is treated is up to findByNumberAndType.
	 */
	@Override
	public List<BehaviorCollectorEntity> findBehaviorInfoByNumberAndType(String number) {
		return findBehaviorInfoByNumberAndType(number, null);
	}

	@Override
	public List<DevopsRejectBillEntity> getDevopsRejectBillInfo(String entityNumber, String businessKey) {
		return commandExecutor.execute(new Command<List<DevopsRejectBillEntity>>() {
			@Override
			public List<DevopsRejectBillEntity> execute(CommandContext commandContext) {
				return commandContext.getEntityManager(DevopsRejectBillEntityManager.class)
						.findByEntityNumberAndBusinessKey(entityNumber, businessKey);
			}
		});
	}

	/**
	 * As with behavior info, isUpdate alone chooses update over insert.
	 */
	@Override
	public void saveDevopsRejectBillInfo(final DevopsRejectBillEntity entity, final boolean isUpdate) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				DevopsRejectBillEntityManager entityManager = commandContext
						.getEntityManager(DevopsRejectBillEntityManager.class);
				if (isUpdate) {
					entityManager.update(entity);
				} else {
					entityManager.insert(entity);
				}
				return null;
			}
		});
	}

	/**
	 * With isNewTransaction, saves the entity's DynamicObject through SaveServiceHelper in a fresh
	 * DB transaction; otherwise it inserts through the command path, which also uses a new
	 * transaction.
	 */
	@Override
	public void saveDevopsIndicator(DevopsIndicatorEntity entity, boolean isNewTransaction) {
		if (isNewTransaction) {
			TXHandle tx = TX.requiresNew();
			try {
				SaveServiceHelper.save(new DynamicObject[] { entity.getDynamicObject() });
			} catch (Exception e) {
				logger.info("WFDevopsServiceImpl_saveDevopsIndicator:" + WfUtils.getExceptionStacktrace(e));
				// Marking rollback before close makes close undo the partial save instead of
				// committing it.
				tx.markRollback();
			} finally {
				// Closing in finally ends the new transaction on both success and failure.
				tx.close();
			}
		} else {
			saveDevopsIndicator(entity);
		}
	}

	@Override
	public void saveDevopsIndicator(DevopsIndicatorEntity entity) {
		// transactionRequiresNew lets the insert commit or fail apart from any transaction the
		// caller holds.
		CommandConfig defaultConfig = processEngineConfiguration.getCommandExecutor().getDefaultConfig()
				.transactionRequiresNew();
		commandExecutor.execute(defaultConfig, new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				commandContext.getEntityManager(DevopsIndicatorEntityManager.class).insert(entity);
				return null;
			}
		});
	}

	@Override
	public void deleteDevopsIndicatorsByIds(List<Long> deleteIds) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				commandContext.getEntityManager(DevopsIndicatorEntityManager.class)
						.deleteDevopsIndicatorsByIds(deleteIds);
				return null;
			}
		});
	}

	@Override
	public void batchUpdateDevopsIndicatorsSendTimes(List<Long> ids) {
		commandExecutor.execute(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				commandContext.getEntityManager(DevopsIndicatorEntityManager.class)
						.batchUpdateDevopsIndicatorsSendTimes(ids);
				return null;
			}
		});
	}

	@Override
	public void batchSaveIndictors(List<IndicatorInfo> indicator) {
		// Same new-transaction config as the single save, so the whole batch commits apart from
		// the caller.
		CommandConfig defaultConfig = processEngineConfiguration.getCommandExecutor().getDefaultConfig()
				.transactionRequiresNew();
		commandExecutor.execute(defaultConfig, new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				commandContext.getEntityManager(DevopsIndicatorEntityManager.class).batchInsert(indicator);
				return null;
			}
		});
	}

	/**
	 * Resolves a process instance in two steps: the plugin/process record for the id, then the
	 * execution details for its plugin number and process number.
	 */
	@Override
	public Long getProcInstIdById(final Long id) {
		return commandExecutor.execute(new Command<Long>() {
			@Override
			public Long execute(CommandContext commandContext) {
				PluginProcInfoEntityManager pluginProcInfoEntityManager = commandContext
						.getEntityManager(PluginProcInfoEntityManager.class);
				PluginProcInfoEntity entity = pluginProcInfoEntityManager.findById(id);
				PluginExeDetailEntityManager pluginExeDetailEntityManager = commandContext
						.getEntityManager(PluginExeDetailEntityManager.class);
				List<PluginExeDetailEntity> dataList = pluginExeDetailEntityManager
						.getPluginExeDetailDataByCondition(entity.getPluginno(), entity.getProcessno());
				// The first detail row's instance id is returned; with no rows the method returns
				// 1L.
				if (dataList != null && dataList.size() > 0) {
					return dataList.get(0).getProcInstId();
				}
				return 1L;
			}
		});
	}

	@Override
	public List<ProcessNotExistPoJo> findProcessNotExistByIds(List<Long> ids) {
		return commandExecutor.execute(commandContext -> {
			ProcessNotExistManager manager = commandContext.getEntityManager(ProcessNotExistManager.class);
			// One query with an "in" filter; result order follows the manager's query.
			QFilter[] qFilters = new QueryWrapper().in("id", ids).getQFilters();
			List<ProcessNotExistEntity> result = manager.findByQueryFilters(qFilters);
			return result.stream()
					.map(ProcessNotExistEntity::toPoJo)
					.collect(Collectors.toList());
		});
	}

	@Override
	public Set<String> findProcessNotExistEntityNumberById(List<Long> ids) {
		return commandExecutor.execute(commandContext -> {
			ProcessNotExistManager manager = commandContext.getEntityManager(ProcessNotExistManager.class);
			QFilter[] qFilters = new QueryWrapper().in("id", ids).getQFilters();
			// Reads only the id and entitynumber columns, ordered by id; collecting to a Set
			// merges duplicate entity numbers.
			List<ProcessNotExistEntity> result = manager.findByQueryFilters(qFilters, "id,entitynumber", "id");
			return result.stream()
					.map(ProcessNotExistEntity::getEntityNumber)
					.collect(Collectors.toSet());
		});
	}

	@Override
	public BatchOptionResult<String> batchRestartProcess(List<AddressParam> params, ReAddressType type) {
		return commandExecutor.execute(new RestartProcessesCmd(params, type));
	}

	@Override
	public Set<String> findExceptedEntitySet() {
		return commandExecutor.execute(new FindExceptedEntitySetCmd());
	}

	@Override
	public void saveExceptedEntity(List<String> entityNumber) {
		commandExecutor.execute(new SaveExceptedEntityCmd(entityNumber));
	}

	/**
	 * Runs FindExceptedEntitySetCmd directly inside this command's context instead of through the
	 * executor, then checks membership in the returned set.
	 */
	@Override
	public boolean existExceptedEntity(String entityNumber) {
		return commandExecutor.execute(commandContext -> {
			Set<String> set = new FindExceptedEntitySetCmd().execute(commandContext);
			return set.contains(entityNumber);
		});
	}

	/**
	 * Clears only the cached excepted-entity numbers; stored rows are untouched.
	 */
	@Override
	public void removeExceptedEntityCache() {
		DevopsServiceCacheHelper.removeExceptedEntityNumber();
	}

	@Override
	public void savePluginData(IndicatorInfo indicatorInfo) {
		commandExecutor.execute(new SavePluginDataCmd(indicatorInfo));
	}

	@Override
	public ProcessDefinitionEntity getProcessDefinitionEntityById(final Long procDefId) {
		return commandExecutor
				.execute(new Command<ProcessDefinitionEntity>() {
					@Override
					public ProcessDefinitionEntity execute(CommandContext commandContext) {
						return commandContext.getProcessDefinitionEntityManager().findById(procDefId);
					}
				});
	}

	@Override
	public List<BehaviorCollectorEntity> findBehaviorCollectorBetweenDimvalue(String number, String beginNumber,
			String endNumber) {
		return commandExecutor.execute(commandContext -> commandContext
				.getEntityManager(BehaviorCollectorEntityManager.class).findBehaviorCollectorBetweenDimvalue(number,
						beginNumber, endNumber));
	}

	/**
	 * The capture implementation is chosen by the indicator's number and runs in a new
	 * transaction, so its writes are separate from the caller's.
	 */
	@Override
	public void captureIndicatorInfo(IndicatorInfo info) {
		CommandConfig defaultConfig = processEngineConfiguration.getCommandExecutor().getDefaultConfig()
				.transactionRequiresNew();
		commandExecutor.execute(defaultConfig, commandContext -> {
			IDataCapture dataCaptureInterface = DataCaptureFactory.getDataCaptureInterface(info.getNumber());
			dataCaptureInterface.capture(info);
			return null;
		});
	}

	/**
	 * Looks up the capture implementation by number and fetches the values for the given dimension
	 * value.
	 */
	@Override
	public List<IndicatorInfo> fetchIndicatorInfo(String number, String dimValue) {
		try {
			return commandExecutor.execute(commandContext -> {
				IDataCapture dataCaptureInterface = DataCaptureFactory.getDataCaptureInterface(number);
				return dataCaptureInterface.fetch(number, dimValue);
			});
		} catch (Exception e) {
			logger.info(number + dimValue + WfUtils.getExceptionStacktrace(e));
			return new ArrayList<>(1);
		}

	}

	@Override
	public List<DevopsIndictorLibraryEntity> findDisableInfictor() {
		// A read run in its own new transaction.
		CommandConfig defaultConfig = processEngineConfiguration.getCommandExecutor().getDefaultConfig()
				.transactionRequiresNew();
		return commandExecutor.execute(defaultConfig,
				commandContext -> commandContext.getEntityManager(DevopsIndictorLibraryEntityManager.class)
						.findDisableInfictor());
	}

	@Override
	public Long notifySubmitterProcessNotEntered(DynamicObject businessModel, ProcessNotExistPoJo poJo) {
		return commandExecutor.execute(new NotifySubmitterProcessNotEnteredCmd(businessModel, poJo));
	}

	/**
	 * An empty filter array applies no condition, so every stored row is returned.
	 */
	@Override
	public List<ExceptedEntity> findAllExceptedEntity() {
		return commandExecutor.execute(commandContext -> {
			ExceptedEntityManager entityManager = commandContext.getEntityManager(ExceptedEntityManager.class);
			return entityManager.findByQueryFilters(new QFilter[0]);
		});
	}

	/**
	 * Syncs stored excepted entities to the given list by difference: stored numbers missing from
	 * the list are deleted, and new numbers are inserted.
	 */
	@Override
	public void commitExceptedChanges(List<ExceptedEntityData> list) {
		commandExecutor.execute(commandContext -> {
			ExceptedEntityManager entityManager = commandContext.getEntityManager(ExceptedEntityManager.class);
			List<ExceptedEntity> storedEntities = entityManager.findByQueryFilters(new QFilter[0]);
			List<String> oldList = storedEntities
					.stream()
					.map(ExceptedEntity::getEntityNumber)
					.collect(Collectors.toList());
			List<String> newList = list
					.stream()
					.map(ExceptedEntityData::getEntityNumber).collect(Collectors.toList());
			// Stored minus incoming. For example, stored [A,B] and incoming [B,C] give delete [A]
			// and insert [C], while B is left alone.
			List<String> deleteList = (List<String>) CollectionUtils.subtract(oldList, newList);
			// An operation log is written only when something is deleted; identical lists cause no
			// writes and no logs.
			if (!deleteList.isEmpty()) {
				entityManager.batchDelete(deleteList);
				WfUtils.addOpLog("wf_exceptedentity", "delete",
						ResManager.getLocaleString("删除", "ProcessExceptedEntityPlugin_3", "bos-wf-devops")
								.getLocaleValue_zh_CN(),
						new MultiLangEnumBridge("删除例外", "ProcessExceptedEntityPlugin_4", "bos-wf-devops"),
						new Object[0]);
			}
			// Incoming minus stored gives the numbers to insert; like the delete, it is logged
			// only when not empty.
			List<String> insertList = (List<String>) CollectionUtils.subtract(newList, oldList);
			if (!insertList.isEmpty()) {
				entityManager.batchInsert(insertList);
				WfUtils.addOpLog("wf_exceptedentity", "new",
						new MultiLangEnumBridge("新增", "ProcessExceptedEntityPlugin_2", "bos-wf-devops"),
						new MultiLangEnumBridge("新增例外", "ProcessExceptedEntityPlugin_5", "bos-wf-devops"),
						new Object[0]);
			}
			return null;
		});
	}

	/**
	 * Runs the command inline within this lambda's context and returns its Integer result.
	 */
	@Override
	public Integer collectAndStatisticsIndicator(List<String> numbers, int collectLimit) {
		return commandExecutor
				.execute(commandContext -> new CollectAndStatisticsIndicatorCmd(numbers, collectLimit)
						.execute(commandContext));
	}

	@Override
	public Void scanPluginClass() {
		return commandExecutor.execute(new ScanPluginClassCmd());
	}

	@Override
	public List<IndicatorInfo> getReportIndicators() {
		return commandExecutor.execute(new GetReportDatasCmd());
	}

	@Override
	public void makeProcessInst(ProcessInstData processInstData) {
		commandExecutor.execute(new ProcessInstMakeCmd(processInstData));
	}

	/**
	 * Builds the data for the given instance and its current activity ids through
	 * GetProcessMakeDataCmd; makeProcessInst takes a ProcessInstData.
	 */
	@Override
	public ProcessInstData getProcessMakeData(Long procInstId, List<Long> currentActIds) {
		return commandExecutor.execute(new GetProcessMakeDataCmd(procInstId, currentActIds));
	}
}

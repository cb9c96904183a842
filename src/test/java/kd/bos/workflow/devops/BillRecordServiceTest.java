/*
 * Tests the bill-side records of WFDevopsServiceImpl: process-not-exist logs, notifying a
 * submitter, the excepted-entity list and its cache, reject-bill info, behavior rows, and batch
 * restart. setUp empties DB, the sent-message list and the excepted-entity cache, so no test sees
 * another's rows. The log helper saves through the service and returns the pojo it built. rows and
 * ids read straight from DB ordered by id, which lets assertions depend on insertion order.
 */
package kd.bos.workflow.devops;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.devopos.ProcessNotExistPoJo;
import kd.bos.workflow.devops.entity.*;
import kd.bos.workflow.devops.enums.ReAddressType;
import kd.bos.workflow.devops.pojo.ExceptedEntityData;
import kd.bos.workflow.devops.service.impl.WFDevopsServiceImpl;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.pojo.AddressParam;

class DevopsServicePart1Test {
	/**
	 * JUnit Jupiter makes a new test instance per method by default, so each test gets its own
	 * service.
	 */
	private final WFDevopsServiceImpl service = new WFDevopsServiceImpl(new ProcessEngineConfigurationImpl());

	@BeforeEach
	void setUp() {
		DB.clear();
		MessageCenterServiceHelper.SENT.clear();
		// The service keeps the excepted entities in a cache (see
		// exceptedEntitiesCachedUntilRemoved). Without this call, a set loaded in an earlier test
		// would still answer here.
		service.removeExceptedEntityCache();
	}

	private ProcessNotExistPoJo log(String entity, String key, Long submitter, Long alarmId) {
		ProcessNotExistPoJo p = new ProcessNotExistPoJo();
		p.setEntityNumber(entity);
		p.setBusinessKey(key);
		p.setSubmitterId(submitter);
		p.setAlarmMsgSendLogId(alarmId);
		service.logProcessNotExist(p);
		return p;
	}

	/**
	 * Keeps the input order, so it can be compared with an ordered expected list.
	 */
	private static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
		return items.stream().map(f).collect(Collectors.toList());
	}

	private static List<DynamicObject> rows(String entity) {
		// A null filter returns every row of the entity, sorted by id.
		return DB.query(entity, null, "id");
	}

	private static List<Long> ids() {
		return rows(ProcessNotExistEntityImpl.ENTITY_NAME).stream().map(r -> r.getLong("id")).collect(Collectors.toList());
	}

	@Test
	void logSkipsLowCodeAndKeepsFirstValues() {
		// Marking "lc" with modeltype "nocodebill" makes logProcessNotExist store nothing for it.
		// The three "bill"/"1" calls then collapse into one row. That row keeps submitter 7 from
		// the first call and alarm id 55, the first non-zero one, not the later 66.
		Rows.id("bos_formmeta", "number", "lc", "modeltype", "nocodebill");
		log("lc", "1", 7L, 0L);
		log("bill", "1", 7L, 0L);
		log("bill", "1", 8L, 55L);
		log("bill", "1", 9L, 66L);
		assertEquals(1, ids().size());
		ProcessNotExistPoJo p = service.findProcessNotExistById(ids().get(0));
		assertEquals(asList("bill", "1", 7L, 55L),
				asList(p.getEntityNumber(), p.getBusinessKey(), p.getSubmitterId(), p.getAlarmMsgSendLogId()));
		// An unknown id gives back an empty pojo, not null, so its fields read as null.
		assertNull(service.findProcessNotExistById(-1L).getEntityNumber());
	}

	@Test
	void findAndRemoveLogs() {
		log("a", "1", 7L, null);
		log("a", "2", 7L, null);
		log("b", "1", 7L, null);
		List<Long> ids = ids();
		// Two "a" rows and one "b" row give the distinct set {a, b}.
		assertEquals(new HashSet<>(asList("a", "b")), service.findProcessNotExistEntityNumberById(ids));
		// The arguments are the business key first, then the entity number, so this removes only
		// the "a"/"1" row. The lookup by all three ids then returns the two rows left, in id
		// order: "a"/"2", then "b"/"1".
		service.removeLog("1", "a");
		assertEquals(asList("2", "1"), map(service.findProcessNotExistByIds(ids), ProcessNotExistPoJo::getBusinessKey));
		// ids 2 and 3 are exactly the rows left, so deleting them empties the table.
		service.deleteByIds(ids.subList(1, 3));
		assertTrue(ids().isEmpty());
	}

	@Test
	void notifySubmitter() {
		DynamicObject bill = new DynamicObject("bill");
		bill.set("billno", "B-001");
		// The returned id is the alarm log row written for this notice. That row stays "unfinish",
		// and the message goes to submitter 7 and contains the bill number.
		Long logId = service.notifySubmitterProcessNotEntered(bill, log("bill", "1", 7L, null));
		assertEquals(asList(7L), MessageCenterServiceHelper.SENT.get(0).getUserIds());
		assertTrue(MessageCenterServiceHelper.SENT.get(0).getContent().contains("B-001"));
		DynamicObject alarm = rows(AlarmMsgSendLogEntity.ENTITY_NAME).get(0);
		assertEquals(asList(logId, "unfinish"), asList(alarm.getLong("id"), alarm.get("state")));
	}

	@Test
	void exceptedEntitiesCachedUntilRemoved() {
		// The duplicate "A" is dropped, so the set is {A, B}.
		service.saveExceptedEntity(asList("A", "B", "A"));
		assertEquals(new HashSet<>(asList("A", "B")), service.findExceptedEntitySet());
		// A row written straight to DB skips the cache, so "C" is not seen until
		// removeExceptedEntityCache forces a reload.
		Rows.id(ExceptedEntity.ENTITY_NAME, "entitynumber", "C", "x", "");
		assertFalse(service.existExceptedEntity("C"));
		service.removeExceptedEntityCache();
		assertTrue(service.existExceptedEntity("C"));
		// The existing "B" is not saved twice: A, B and C plus the new D make 4 rows.
		service.saveExceptedEntity(asList("B", "D"));
		assertEquals(4, service.findAllExceptedEntity().size());
		assertTrue(service.existExceptedEntity("D"));
	}

	@Test
	void commitExceptedChanges() {
		service.saveExceptedEntity(asList("A", "B"));
		List<ExceptedEntityData> list = new ArrayList<>();
		for (String n : asList("B", "C")) {
			list.add(new ExceptedEntityData());
			list.get(list.size() - 1).setEntityNumber(n);
		}
		// The list replaces the saved set: A is deleted, C is added and B is kept. The second
		// identical commit changes nothing and writes no log, so the operation log holds one
		// "delete" and one "new".
		service.commitExceptedChanges(list);
		service.commitExceptedChanges(list);
		assertEquals(asList("B", "C"), map(service.findAllExceptedEntity(), ExceptedEntity::getEntityNumber));
		assertEquals(asList("delete", "new"), map(rows("bos_operationlog"), r -> r.get("operation")));
	}

	@Test
	void rejectBillInfo() {
		DevopsRejectBillEntity bill = new DevopsRejectBillEntity();
		bill.setEntityNumber("bill");
		bill.setBusinessKey("1");
		// The same entity is saved twice with a new key. Only the save with true can be read back,
		// and its id then matches bill's id.
		service.saveDevopsRejectBillInfo(bill, false);
		bill.setBusinessKey("2");
		service.saveDevopsRejectBillInfo(bill, true);
		assertTrue(service.getDevopsRejectBillInfo("bill", "1").isEmpty());
		assertEquals(bill.getId(), service.getDevopsRejectBillInfo("bill", "2").get(0).getId());
	}

	@Test
	void behaviorRecords() {
		// Each string is number, type and dimvalue. For "n" there are two t1 rows and three rows
		// of any type. The range "2" to "5" yields "3" and "5", so the upper bound is included and
		// "1" is left out.
		for (String s : asList("n,t1,1", "n,t2,3", "n,t1,5", "m,t1,3")) {
			String[] v = s.split(",");
			BehaviorCollectorEntity e = new BehaviorCollectorEntity();
			e.setNumber(v[0]);
			e.setType(v[1]);
			e.setDimValue(v[2]);
			service.saveBehaviorInfo(e, false);
		}
		assertEquals(2, service.findBehaviorInfoByNumberAndType("n", "t1").size());
		assertEquals(3, service.findBehaviorInfoByNumberAndType("n").size());
		assertEquals(asList("3", "5"),
				map(service.findBehaviorCollectorBetweenDimvalue("n", "2", "5"), e -> e.getDynamicObject().getString("dimvalue")));
	}

	@Test
	void definitionAndBatchRestart() {
		long defId = Rows.id("wf_processdefinition", "entitynumber", "a", "name", "Leave");
		assertEquals("Leave", service.getProcessDefinitionEntityById(defId).getName());
		log("a", "1", 7L, null);
		log("b", "2", 7L, null);
		// "a" has a definition row and restarts. "b" has none and fails, with a message that names
		// "b" under key "2". Only one execution row is created, and only the failed entry's
		// not-exist log is left.
		kd.bos.bec.engine.utils.BatchOptionResult<String> result = service.batchRestartProcess(
				asList(new AddressParam("a", "1"), new AddressParam("b", "2")), ReAddressType.PROCESSNOTENTERED);
		assertEquals(asList("1"), result.getSuccesses());
		assertTrue(result.getFailures().get("2").contains("b"));
		assertEquals(1, rows("wf_execution").size());
		assertEquals(asList("b"), map(rows(ProcessNotExistEntityImpl.ENTITY_NAME), r -> r.get("entitynumber")));
	}
}

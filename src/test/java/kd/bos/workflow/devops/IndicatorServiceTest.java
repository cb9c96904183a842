/*
 * Tests indicator handling in WFDevopsServiceImpl: publishing enabled indicators to MQ as one
 * message per group or as one ungrouped message, storing and counting indicator rows, capture and
 * fetch, and plugin data scanned from deployed processes. setUp resets DB, log lines and published
 * messages, and seeds the indicator library. sent reads back what was published as a group to
 * numbers map.
 */
package kd.bos.workflow.devops;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.*;

import com.google.common.collect.ImmutableMap;

import kd.bos.db.DB;
import kd.bos.logging.Log;
import kd.bos.mq.MessagePublisher;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.bpmn.model.Process;
import kd.bos.workflow.devopos.info.IndicatorInfo;
import kd.bos.workflow.devops.entity.*;
import kd.bos.workflow.devops.service.impl.WFDevopsServiceImpl;
import kd.bos.workflow.devops.statisticalanalysis.dto.WFDevopsDataInfo;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.engine.impl.util.ProcessDefinitionUtil;
import kd.bos.workflow.exception.WFException;

class IndicatorServiceTest {
	private final WFDevopsServiceImpl s = new WFDevopsServiceImpl(new ProcessEngineConfigurationImpl());

	@BeforeEach
	void setUp() {
		DB.clear();
		Log.LINES.clear();
		MessagePublisher.SENT.clear();
		// By default the publisher accepts every message. sendIndicatorsToMq changes this to
		// refuse one group.
		MessagePublisher.refuse = m -> false;
		// Each code is number, group and enabled flag: "A2+" is A in group 2, enabled. "B +" is B
		// with a blank group, enabled. "D -" is D, disabled.
		for (String r : new String[] { "A2+", "B +", "C2+", "D -" }) {
			Rows.id(DevopsIndictorLibraryEntity.ENTITY_NAME, "number", r.substring(0, 1), "group", r.substring(1, 2).trim(), "enable", r.endsWith("+"));
		}
	}

	private static Map<Object, Object> sent() {
		// toMap throws on a repeated key, so this also checks that each group is published only
		// once.
		return MessagePublisher.SENT.stream().map(m -> ((WFDevopsDataInfo) m).getData()).collect(toMap(d -> d.get("group"), d -> d.get("numbers")));
	}

	private static List<Long> ids(List<IndicatorInfo> infos) {
		return infos.stream().map(IndicatorInfo::getId).collect(toList());
	}

	@Test
	void sendIndicatorsToMq() {
		s.sendIndicatorsToMq();
		// With group mode off, one "noGroups" message is published with an empty number list.
		assertEquals(ImmutableMap.of("noGroups", asList()), sent());
		System.setProperty("wf.devops.capture.groups", "true");
		try {
			MessagePublisher.SENT.clear();
			s.sendIndicatorsToMq();
			// In group mode, enabled A and C share group 2 and blank-group B goes under key "11".
			// Disabled D is not sent.
			assertEquals(ImmutableMap.of("2", asList("A", "C"), "11", asList("B")), sent());
			MessagePublisher.SENT.clear();
			// When the group 2 message is refused, the error is logged and the "11" message is
			// still sent.
			MessagePublisher.refuse = m -> "2".equals(((WFDevopsDataInfo) m).getData().get("group"));
			s.sendIndicatorsToMq();
			assertEquals(ImmutableMap.of("11", asList("B")), sent());
			assertTrue(Log.LINES.toString().contains("send to MQ is error"));
		} finally {
			// Clearing the property in finally stops group mode from leaking into other tests,
			// even if an assertion fails.
			System.clearProperty("wf.devops.capture.groups");
		}
	}

	@Test
	void indicatorRows() {
		s.batchSaveIndictors(asList(new IndicatorInfo("A", "d", "5"), new IndicatorInfo("C", "d", "7")));
		s.saveDevopsIndicator(DevopsIndicatorEntity.from(new IndicatorInfo("A", "e", "1")), true);
		s.saveDevopsIndicator(DevopsIndicatorEntity.from(new IndicatorInfo("C", "e", "1")), false);
		// A null-backed entity is logged under saveDevopsIndicator rather than thrown, and adds no
		// row, so four rows remain.
		s.saveDevopsIndicator(new DevopsIndicatorEntity(null), true);
		assertTrue(Log.LINES.toString().contains("saveDevopsIndicator"));
		List<Long> ids = ids(s.getReportIndicators());
		assertEquals(4, ids.size());
		// Raising the send count of the first two rows drops them from the report list and leaves
		// the last two. The second row's count becomes 1.
		s.batchUpdateDevopsIndicatorsSendTimes(ids.subList(0, 2));
		assertEquals(ids.subList(2, 4), ids(s.getReportIndicators()));
		assertEquals(1, s.getIndicatorEntitysByIds(ids).get(1).getSendTimes());
		// Deleting three of the four ids leaves only the "C"/"e" row.
		s.deleteDevopsIndicatorsByIds(ids.subList(0, 3));
		assertEquals("C", s.getIndicatorEntitysByIds(ids).get(0).getNumber());
	}

	@Test
	void capture() {
		s.captureIndicatorInfo(new IndicatorInfo("A", "d", "3"));
		assertEquals("3", s.fetchIndicatorInfo("A", "d").get(0).getValue());
		assertTrue(s.fetchIndicatorInfo("X", "d").isEmpty());
		// X is not in the library, so fetch returns nothing and capture throws a WFException.
		assertThrows(WFException.class, () -> s.captureIndicatorInfo(new IndicatorInfo("X", "d", "1")));
		assertEquals("D", s.findDisableInfictor().get(0).getNumber());
		Rows.id(BehaviorCollectorEntity.ENTITY_NAME, "number", "C");
		Rows.id(BehaviorCollectorEntity.ENTITY_NAME, "number", "C");
		// The two behavior rows numbered C make C's reported value 2, while A keeps the 3 it
		// captured. The call returns 1.
		assertEquals(1, s.collectAndStatisticsIndicator(asList("C", "A"), 1));
		assertEquals("A3C2", s.getReportIndicators().stream().map(i -> i.getNumber() + i.getValue()).collect(joining()));
	}

	@Test
	void pluginDataAndScan() {
		IndicatorInfo info = new IndicatorInfo();
		info.setPluginNo("p.A");
		info.setProcessNo("proc");
		for (long id : new long[] { 42L, 43L }) {
			info.setProcInstId(id);
			// The same info object is saved twice with instance ids 42 and 43. A row matching
			// plugin "p.A" and process "proc" then reports 42, and a "p.B" row reports 1.
			s.savePluginData(info);
		}
		String e = PluginProcInfoEntity.ENTITY_NAME;
		assertEquals(42L, s.getProcInstIdById(Rows.id(e, "pluginno", "p.A", "processno", "proc")));
		assertEquals(1L, s.getProcInstIdById(Rows.id(e, "pluginno", "p.B", "processno", "proc")));
		DB.clear();
		Process process = new Process("proc");
		FlowElement task = new FlowElement("t", "UserTask", "t");
		task.getPlugins().addAll(asList("p.A", "p.B"));
		process.addFlowElement(task);
		ProcessDefinitionUtil.deploy(1L, 2L, "BizFlow", process);
		s.scanPluginClass();
		// Scanning twice still leaves one row per plugin and process pair, one for each plugin on
		// the deployed task.
		s.scanPluginClass();
		assertEquals("[p.A proc, p.B proc]", DB.query(PluginProcInfoEntity.ENTITY_NAME, null, null).stream()
				.map(r -> r.get("pluginno") + " " + r.get("processno")).collect(toList()).toString());
	}
}

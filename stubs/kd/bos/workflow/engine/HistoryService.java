// Stand-in for the host platform: the workflow history service (condition-parse logs).
package kd.bos.workflow.engine;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.log.entity.ConditionParseLogEntity;

public class HistoryService {
	public List<ConditionParseLogEntity> findConditionParseListBy(String entityNumber, String businessKey) {
		QFilter f = new QFilter("entityNumber", "=", entityNumber).and("businessKey", "=", businessKey);
		return DB.query(ConditionParseLogEntity.ENTITY_NAME, f.toArray(), "time, id").stream().map(ConditionParseLogEntity::new)
				.collect(Collectors.toList());
	}
}

package kd.bos.workflow.devops.entity;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

/** Finds alarm rules (rows of wf_alarmrule). */
public class AlarmRuleEntityManager extends EntityManagerImpl<AlarmRuleEntity> {

	public AlarmRuleEntityManager() { super("wf_alarmrule", AlarmRuleEntity::new); }

	/** Whether a rule of the scene other than pkId exists. */
	public Boolean existSameSceneRule(String scene, Long pkId) {
		// Used to keep one rule per scene when saving the rule pkId.
		return !findByQueryFilters(new QFilter("scene", "=", scene).and("id", "!=", pkId).toArray()).isEmpty();
	}

	/** The scene's first enabled rule, or null. */
	public AlarmRuleEntity findEnabledRule(String scene) {
		List<AlarmRuleEntity> rules = findByQueryFilters(new QFilter("scene", "=", scene).and("enable", "=", true).toArray());
		// With several enabled rules, the first one returned is used.
		return rules.isEmpty() ? null : rules.get(0);
	}
}

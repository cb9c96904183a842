// Stand-in for the host platform: the kinds of condition the engine parses, each in a domain.
package kd.bos.workflow.engine.impl.util.condition;

public enum ConditionType {
	SEQUENCE_FLOW(Domain.FLOW), SCHEME_CONDITION(Domain.SCHEMA), PROCESS_CONDITION(Domain.PROCESS);

	public enum Domain {
		SCHEMA, PROCESS, FLOW
	}

	private final Domain domain;

	ConditionType(Domain domain) {
		this.domain = domain;
	}

	public Domain getDomain() {
		return domain;
	}

	public static ConditionType valueOf(String name, boolean ignoreCase) {
		for (ConditionType t : values()) {
			if (ignoreCase ? t.name().equalsIgnoreCase(name) : t.name().equals(name)) {
				return t;
			}
		}
		throw new IllegalArgumentException(name);
	}
}

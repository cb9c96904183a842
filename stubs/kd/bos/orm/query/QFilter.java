// Stand-in for the host platform: a query condition on one property, joined with others by and/or, tested against rows in memory.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;
	private final List<QFilter> ands = new ArrayList<>();
	private final List<QFilter> ors = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp.trim().toLowerCase();
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter or(QFilter filter) {
		ors.add(filter);
		return this;
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	public boolean test(DynamicObject row) {
		Object actual = row.get(property);
		boolean match;
		switch (cp) {
		case "=":
			match = same(actual, value);
			break;
		case "!=":
		case "<>":
			match = !same(actual, value);
			break;
		case "in":
		case "not in":
			Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
			match = values.stream().anyMatch(v -> same(actual, v)) == "in".equals(cp);
			break;
		case ">":
			match = actual != null && compare(actual, value) > 0;
			break;
		case ">=":
			match = actual != null && compare(actual, value) >= 0;
			break;
		case "<":
			match = actual != null && compare(actual, value) < 0;
			break;
		case "<=":
			match = actual != null && compare(actual, value) <= 0;
			break;
		case "is null":
			match = actual == null;
			break;
		case "is not null":
			match = actual != null;
			break;
		default:
			throw new IllegalArgumentException("compare type " + cp);
		}
		match = match && ands.stream().allMatch(f -> f.test(row));
		return match || ors.stream().anyMatch(f -> f.test(row));
	}

	private static boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a.toString(), b.toString());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}
}

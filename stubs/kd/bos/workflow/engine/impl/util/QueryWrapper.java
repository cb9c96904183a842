// Stand-in for the host platform: builds query conditions joined by and.
package kd.bos.workflow.engine.impl.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class QueryWrapper {
	private final List<QFilter> filters = new ArrayList<>();

	public QueryWrapper eq(String property, Object value) {
		filters.add(new QFilter(property, "=", value));
		return this;
	}

	public QueryWrapper in(String property, Collection<?> values) {
		filters.add(new QFilter(property, "in", values));
		return this;
	}

	public QFilter[] getQFilters() {
		return filters.toArray(new QFilter[0]);
	}
}

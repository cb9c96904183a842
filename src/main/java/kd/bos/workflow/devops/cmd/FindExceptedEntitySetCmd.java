/*
 * Returns the excepted entity numbers. It loads all stored ExceptedEntity rows only when
 * DevopsServiceCacheHelper holds nothing, and then caches the set it built. SaveExceptedEntityCmd
 * uses the result to skip numbers already stored.
 */
package kd.bos.workflow.devops.cmd;

import java.util.HashSet;
import java.util.Set;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.devops.cache.DevopsServiceCacheHelper;
import kd.bos.workflow.devops.entity.ExceptedEntity;
import kd.bos.workflow.devops.entity.ExceptedEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** The stored excepted entity numbers, read from the cache when it holds them. */
public class FindExceptedEntitySetCmd implements Command<Set<String>> {

	@Override
	public Set<String> execute(CommandContext commandContext) {
		Set<String> numbers = DevopsServiceCacheHelper.getExceptedEntityNumber();
		if (numbers == null) {
			numbers = new HashSet<>();
			// An empty filter array adds no condition to the query.
			for (ExceptedEntity entity : commandContext.getEntityManager(ExceptedEntityManager.class)
					.findByQueryFilters(new QFilter[0])) {
				numbers.add(entity.getEntityNumber());
			}
			DevopsServiceCacheHelper.putExceptedEntityNumber(numbers);
		}
		// Returns a copy, so callers such as SaveExceptedEntityCmd can change the result without
		// touching the cached set.
		return new HashSet<>(numbers);
	}
}

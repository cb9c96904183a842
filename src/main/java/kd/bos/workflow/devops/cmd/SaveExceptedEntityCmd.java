/*
 * Stores the given entity numbers minus those already stored. Duplicates are dropped and the given
 * order is kept.
 */
package kd.bos.workflow.devops.cmd;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.workflow.devops.entity.ExceptedEntityManager;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** Stores the given entity numbers that are not stored yet; the cache is dropped. */
public class SaveExceptedEntityCmd implements Command<Void> {

	private final List<String> entityNumbers;

	public SaveExceptedEntityCmd(List<String> entityNumbers) {
		this.entityNumbers = entityNumbers;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		// LinkedHashSet drops duplicates and keeps order; for example, [a, b, a] with b already
		// stored becomes [a].
		Set<String> numbers = new LinkedHashSet<>(entityNumbers);
		numbers.removeAll(new FindExceptedEntitySetCmd().execute(commandContext));
		// When every number is already stored, an empty list is passed on.
		commandContext.getEntityManager(ExceptedEntityManager.class).batchInsert(new ArrayList<>(numbers));
		return null;
	}
}

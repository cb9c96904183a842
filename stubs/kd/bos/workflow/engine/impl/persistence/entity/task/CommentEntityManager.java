// Stand-in for the host platform: the manager of comment rows.
package kd.bos.workflow.engine.impl.persistence.entity.task;

import kd.bos.workflow.engine.impl.persistence.entity.EntityManagerImpl;

public class CommentEntityManager extends EntityManagerImpl<CommentEntity> {
	public CommentEntityManager() {
		super("wf_comment", CommentEntity::new);
	}
}

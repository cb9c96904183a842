// Stand-in for the host platform: an open transaction; the in-memory store has nothing to roll back.
package kd.bos.db.tx;

public class TXHandle {
	public void markRollback() {
	}

	public void close() {
	}
}

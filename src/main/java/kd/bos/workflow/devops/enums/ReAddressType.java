package kd.bos.workflow.devops.enums;

/** Why bills are addressed to their process again. */
public enum ReAddressType {
	/** The bills entered no process; a bill that starts loses its process-not-entered row. */
	PROCESSNOTENTERED
}

// Stand-in for the host platform: the grid of an entry; a hyperlink click reaches its listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {
	private final List<HyperLinkClickListener> listeners = new ArrayList<>();
	private int pageIndex;

	public EntryGrid(String key) {
		super(key);
	}

	public void addHyperClickListener(HyperLinkClickListener listener) {
		listeners.add(listener);
	}

	public void hyperLinkClick(String fieldName, int rowIndex) {
		HyperLinkClickEvent e = new HyperLinkClickEvent(this, fieldName, rowIndex);
		listeners.forEach(l -> l.hyperLinkClick(e));
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}

// Stand-in for the host platform: form metadata, read from the rows of bos_formmeta.
package kd.bos.form;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public class FormMetadataCache {
	public static FormConfig getFormConfig(String formNumber) {
		DynamicObjectCollection rows = DB.query("bos_formmeta", new QFilter("number", "=", formNumber).toArray(), null);
		return rows.isEmpty() ? null : new FormConfig(rows.get(0).getString("modeltype"));
	}
}

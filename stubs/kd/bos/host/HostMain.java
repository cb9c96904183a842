// Stand-in for the host platform: the example start; it opens the condition-parse-procedure form and prints what the view shows.
package kd.bos.host;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.workflow.devops.service.WFDevopsService;
import kd.bos.workflow.devops.service.impl.WFDevopsServiceImpl;
import kd.bos.workflow.engine.impl.cfg.ProcessEngineConfigurationImpl;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

public class HostMain {
	private static void save(String entity, Object... values) {
		DynamicObject row = new DynamicObject(entity);
		for (int i = 0; i < values.length; i += 2) {
			row.set((String) values[i], values[i + 1]);
		}
		DB.save(row);
	}

	public static void main(String[] args) throws Exception {
		RequestContext.set(1L, "host");
		WorkflowService workflow = new WorkflowService();
		workflow.register(WFDevopsService.class, new WFDevopsServiceImpl(new ProcessEngineConfigurationImpl()));
		ServiceFactory.register(WorkflowService.class, workflow);
		save("bos_formmeta", "number", "demo_bill", "modeltype", "BillFormModel");
		for (String key : new String[] { "scheme_[1001]", "proc_[false]", "proc_[false]" }) {
			save("wf_conditionparselog", "entitynumber", "demo_bill", "businesskey", "DB-0001", "processdefinitionid", 2001L,
					"processname", "Demo approval", "typecode", key.startsWith("s") ? "SCHEME_CONDITION" : "PROCESS_CONDITION",
					"key", key, "parseprocedure", "amount > 1000: true", "time", new Date());
		}
		FormShowParameter p = new FormShowParameter();
		p.setFormId("wf_condparseprocedure");
		p.setCustomParam("entitynumber", args[0]);
		p.setCustomParam("billnoorbusinesskey", args[1]);
		FormView view = new FormView(p, null);
		view.notifications.forEach(System.out::println);
		for (DynamicObject r : view.getModel().getEntryEntity("logentity")) {
			System.out.println(r.get("processname") + " | " + r.get("typecode") + " | " + r.get("parseprocedure"));
		}
	}
}

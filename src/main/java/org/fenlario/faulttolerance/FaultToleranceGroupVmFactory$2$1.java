/*
 * Handles the reply to the start message sent by FaultToleranceGroupVmFactory$2. The constructor
 * keeps the group record, the trigger and the flow data map. run sets the thread context, then
 * hands the body to AsyncBackupAspect inside a $2$1$AjcClosure1. The body either marks the group
 * Stopped and fails the flow, or copies the group's NICs into the shared spec and advances.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmNicInventory;

class FaultToleranceGroupVmFactory$2$1 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$2$1(FaultToleranceGroupVmFactory$2 flow, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO vo, FlowTrigger trigger, Map data) {
		super(backup, backups);
		this.flow = flow;
		this.faultToleranceVmGroupVO = vo;
		this.trigger = trigger;
		this.data = data;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	// woven advice: set the thread context, then run the body under the async backup aspect
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$2$1$AjcClosure1(new Object[] { this, reply }));
	}

	static final void run_aroundBody0(FaultToleranceGroupVmFactory$2$1 callback, MessageReply reply) {
		// The group record is reloaded first, so both branches work on its current stored state
		// rather than on the copy captured when the flow was built.
		FaultToleranceVmGroupVO groupVO = callback.flow.factory.dbf.reload(callback.faultToleranceVmGroupVO);
		if (!reply.isSuccess()) {
			// On failure the group is saved as Stopped before the trigger fails, so the stored
			// state does not stay in whatever state the start attempt left it.
			groupVO.setState(VmInstanceState.Stopped);
			callback.flow.factory.dbf.updateAndRefresh(groupVO);

			callback.trigger.fail(reply.getError());
			return;
		}

		// The spec is read from the flow data under the VmInstanceSpec param name. Setting its
		// destination NICs to the group's NICs lets later steps that share this map see them.
		VmInstanceSpec spec = (VmInstanceSpec) callback.data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
		spec.setDestNics(VmNicInventory.valueOf(groupVO.getVmNics()));
		callback.trigger.next();
	}

	final FaultToleranceGroupVmFactory$2 flow;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
	private final FlowTrigger trigger;
	private final Map data;
}

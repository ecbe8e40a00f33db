/*
 * Handles the reply to the CreateFaultToleranceVmMsg sent by FaultToleranceGroupVmFactory$3. run
 * sets the thread context and hands the body, wrapped in a $3$1$AjcClosure1, to AsyncBackupAspect.
 * The body clears the INHIBIT_FT tag on the group and advances the flow even when the create
 * fails. When it does fail, it also schedules a FaultToleranceVmGC retry, unless one is already
 * pending for the primary VM.
 */
package org.fenlario.faulttolerance;

import java.util.concurrent.TimeUnit;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceSpec;

class FaultToleranceGroupVmFactory$3$1 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$3$1(FaultToleranceGroupVmFactory$3 flow, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO vo, VmInstanceSpec spec, FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.faultToleranceVmGroupVO = vo;
		this.spec = spec;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	// woven advice: set the thread context, then run the body under the async backup aspect
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$3$1$AjcClosure1(new Object[] { this, reply }));
	}

	/**
	 * No branch calls fail, so a failed create of the secondary VM does not stop the surrounding
	 * flow; retrying is left to the collector.
	 */
	static final void run_aroundBody0(FaultToleranceGroupVmFactory$3$1 callback, MessageReply reply) {
		FaultToleranceSystemTags.INHIBIT_FT.delete(callback.faultToleranceVmGroupVO.getUuid());
		
		if (!reply.isSuccess()) {
			FaultToleranceGroupVmFactory.logger.debug("failed to create ft vm, submit a gc for retry");

			// The collector name is built from the primary VM's uuid, so repeated failures for the
			// same VM map to the same name.
			String gcName = FaultToleranceVmGC.getGCName(callback.spec.getVmInventory().getUuid());
			
			// The existence check matches gcName and excludes GCStatus.Done. When it holds, no
			// second collector is submitted, and the early return skips the later INHIBIT_FT
			// delete.
			if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, gcName).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
				FaultToleranceGroupVmFactory.logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", callback.spec.getVmInventory().getUuid()));
				callback.trigger.next();
				return;
			}
			
			FaultToleranceVmGC gc = new FaultToleranceVmGC();
			gc.vm = callback.spec.getVmInventory();
			gc.NAME = FaultToleranceVmGC.getGCName(callback.spec.getVmInventory().getUuid());
			// The retry is delayed by FAULT_TOLERANCE_RETRY_DELAY, read as a Long and taken in
			// seconds; for example, a value of 30 runs the collector after 30 seconds.
			gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
		}

		FaultToleranceSystemTags.INHIBIT_FT.delete(callback.faultToleranceVmGroupVO.getUuid());
		callback.trigger.next();
	}

	final FaultToleranceGroupVmFactory$3 flow;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
	private final VmInstanceSpec spec;
	private final FlowTrigger trigger;
}

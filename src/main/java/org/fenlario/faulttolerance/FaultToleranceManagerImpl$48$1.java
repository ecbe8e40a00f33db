/*
 * Callback for a VM start request. On success it records the started VM as the starter's secondary
 * VM, reloads the group's port ref and loads its NBD server, block replication and secondary
 * monitor ports into the starter, then moves the flow on. A failed reply fails the flow with the
 * reply's error and leaves the starter unchanged. run wraps this body in thread-context setup and
 * AsyncBackupAspect's around advice.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.StartVmInstanceReply;

class FaultToleranceManagerImpl$48$1 extends CloudBusCallBack {
	final FaultToleranceManagerImpl$48 outer;
	private final FlowTrigger trigger;
	/**
	 * Shared with the sibling callbacks through outer; $48$1$2 reads the secondaryVm set on it
	 * here.
	 */
	private final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;
	private final FaultToleranceVmInstanceGroupHostPortRefVO ref;

	FaultToleranceManagerImpl$48$1(FaultToleranceManagerImpl$48 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, FaultToleranceManagerImpl.FaultToleranceVmStarter starter, FaultToleranceVmInstanceGroupHostPortRefVO ref)
	{
		super(backup, backups);
		this.outer = outer;
		this.trigger = trigger;
		this.starter = starter;
		this.ref = ref;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void run(MessageReply reply)
	{
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$48$1$AjcClosure1(new Object[]{this, reply}));
	}

	// body of run(), run inside the async backup advice
	static final void run_aroundBody0(FaultToleranceManagerImpl$48$1 self, MessageReply reply)
	{
		if (!reply.isSuccess()) {
			self.trigger.fail(reply.getError());
			return;
		}

		// A successful reply is cast to StartVmInstanceReply, so this callback must only be used
		// for VM start messages.
		self.starter.secondaryVm = ((StartVmInstanceReply)reply).getInventory();
		// The ref is reloaded rather than used as held, so port ids written after it was captured
		// are seen.
		FaultToleranceVmInstanceGroupHostPortRefVO refVO = self.outer.this$0.dbf.reload(self.ref);
		self.starter.nbdServerPort = self.outer.this$0.dbf.findById(refVO.getNbdServerPortId(), HostPortVO.class);
		self.starter.blockReplicationPort = self.outer.this$0.dbf.findById(refVO.getBlockReplicationPortId(), HostPortVO.class);
		self.starter.secondaryMonitorPort = self.outer.this$0.dbf.findById(refVO.getSecondaryVmMonitorPortId(), HostPortVO.class);
		// next is called only after all four starter fields have been set.
		self.trigger.next();
	}
}

package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.ChangeVmStateMsg;
import org.fenlario.header.vm.VmInstanceStateEvent;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.kvm.KVMHostAsyncHttpCallReply;

/**
 * Bus callback of the COLO fail command sent to the primary's host while the secondary is Unknown.
 * When both the bus reply and the agent response succeed, it marks svm stopped.
 */
class FaultToleranceManagerImpl$33 extends CloudBusCallBack {
	final FaultToleranceManagerImpl manager;
	private final Completion completion;
	private final VmInstanceVO svm;

	FaultToleranceManagerImpl$33(FaultToleranceManagerImpl manager,
			AsyncBackup backup, AsyncBackup[] backups,
			Completion completion,
			VmInstanceVO svm) {
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		this.svm = svm;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void run(MessageReply r) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
				new FaultToleranceManagerImpl$33$AjcClosure1(new Object[]{this, r}));
	}

	// Body of run(), reached through the AsyncBackupAspect closure.
	static final void run_aroundBody0(FaultToleranceManagerImpl$33 self, MessageReply r) {
		if (!r.isSuccess()) {
			self.completion.fail(r.getError());
			return;
		}

		FaultToleranceManagerImpl.CheckColoVmStateRsp rsp = ((KVMHostAsyncHttpCallReply) r).toResponse(FaultToleranceManagerImpl.CheckColoVmStateRsp.class);
		if (!rsp.isSuccess()) {
			self.completion.fail(r.getError());
			return;
		}

		// The primary keeps running alone; the secondary is recorded as stopped, without waiting.
		ChangeVmStateMsg cmsg = new ChangeVmStateMsg();
		cmsg.setVmInstanceUuid(self.svm.getUuid());
		cmsg.setStateEvent(VmInstanceStateEvent.stopped.toString());
		self.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
		self.manager.bus.send(cmsg);

		self.completion.success();
	}
}

/*
 * Turns a bus reply from a host HTTP call into a Completion result, checking for failure at two
 * levels. First comes the bus reply itself, then the agent response decoded from it. Only when
 * both pass does it send the VM's own service a stopped state event, and then it reports success.
 * Each of the three paths in run_aroundBody0 calls the completion exactly once.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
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
 * Bus callback for the COLO fail command. When both the bus reply and the agent response
 * succeed, it marks vm stopped.
 */
class FaultToleranceManagerImpl$31 extends CloudBusCallBack {
	final FaultToleranceManagerImpl manager;
	private final Completion completion;
	/**
	 * Only its uuid is used, to address the state change.
	 */
	private final VmInstanceVO vm;
	
	FaultToleranceManagerImpl$31(FaultToleranceManagerImpl manager,
			AsyncBackup backup, AsyncBackup[] backups,
			Completion completion,
			VmInstanceVO vm) {
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		this.vm = vm;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void run(MessageReply r) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
				new FaultToleranceManagerImpl$31$AjcClosure1(new Object[]{this, r}));
	}

	// Body of run(), reached through the AsyncBackupAspect closure.
	static final void run_aroundBody0(FaultToleranceManagerImpl$31 self, MessageReply r) {
		if (!r.isSuccess()) {
			self.completion.fail(r.getError());
			return;
		}
		
		// A successful reply is assumed to be a KVMHostAsyncHttpCallReply; any other reply type
		// would throw ClassCastException here.
		FaultToleranceManagerImpl.CheckColoVmStateRsp rsp = ((KVMHostAsyncHttpCallReply) r).toResponse(FaultToleranceManagerImpl.CheckColoVmStateRsp.class);
		if (!rsp.isSuccess()) {
			// The agent's error text is passed as an argument to a %s format, so a % inside it is
			// not read as a format directive.
			self.completion.fail(Platform.operr("%s", rsp.getError()));
			return;
		}
		
		ChangeVmStateMsg cmsg = new ChangeVmStateMsg();
		cmsg.setVmInstanceUuid(self.vm.getUuid());
		cmsg.setStateEvent(VmInstanceStateEvent.stopped.toString());
		// Routes the message to the service that owns this VM uuid before it is sent.
		self.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
		// No callback is given, so success below is reported without waiting for any reply to the
		// state change.
		self.manager.bus.send(cmsg);
		
		self.completion.success();
	}

}

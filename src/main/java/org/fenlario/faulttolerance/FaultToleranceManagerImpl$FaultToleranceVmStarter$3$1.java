/*
 * Bus callback that checks a reply at two levels: first the bus reply, then the agent response
 * carried inside the KVM HTTP reply. A failure at either level fails the flow trigger. Otherwise
 * it logs that the secondary VM of the group is ready and moves to the next flow.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KVMHostAsyncHttpCallReply;

class FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1 extends CloudBusCallBack {
	final FaultToleranceManagerImpl$FaultToleranceVmStarter$3 flow;

	private final FlowTrigger trigger;


	FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1(FaultToleranceManagerImpl$FaultToleranceVmStarter$3 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void run(final MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1$AjcClosure1(new Object[] { this, reply }));
	}

	static final void run_aroundBody0(FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1 self, MessageReply reply) {
		if (!reply.isSuccess()) {
			self.trigger.fail(reply.getError());
			return;
		}

		// The cast expects every successful reply to be a KVMHostAsyncHttpCallReply; any other
		// type would throw ClassCastException.
		KVMHostAsyncHttpCallReply r = (KVMHostAsyncHttpCallReply) reply;
		// A successful bus reply can still carry a failed agent response, which is why the
		// response is checked again.
		KVMAgentCommands.AgentResponse rsp = r.toResponse(KVMAgentCommands.AgentResponse.class);
		if (!rsp.isSuccess()) {
			// The agent's error text is passed as an argument to "%s", so a percent sign in it is
			// not read as a format directive.
			self.trigger.fail(Platform.operr("%s", rsp.getError()));
			return;
		}

		// The UUID is reached through the flow's starter, the same object the flow read its VMs
		// from.
		FaultToleranceManagerImpl.logger.debug(String.format("ft secondary vm of vm[uuid:%s] is ready", self.flow.starter.secondaryVm.getUuid()));
		
		self.trigger.next();
	}
}

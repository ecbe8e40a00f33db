/*
 * Workflow step that configures the primary VM on its host. It builds a ConfigPrimaryVmMsg with
 * the host, the VM and the NIC redirect configs, picks the host address and sends the message to
 * that host's service. The $1$1 callback then advances or fails the trigger. Rollback adds nothing
 * of its own and only continues the chain.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.ConfigPrimaryVmMsg;
import org.fenlario.header.host.HostVO;

class FaultToleranceManagerImpl$FaultToleranceVmStarter$1 implements Flow {
	final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

	String __name__ = "config-primary-vm";

	FaultToleranceManagerImpl$FaultToleranceVmStarter$1(FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run(final FlowTrigger trigger, Map data) {
		ConfigPrimaryVmMsg cmsg = new ConfigPrimaryVmMsg();
		cmsg.setHostUuid(starter.primaryVm.getHostUuid());
		cmsg.setConfigs(starter.toNicRedirectConfig());
		cmsg.setVmInstanceUuid(starter.primaryVm.getUuid());

		// prefer the dedicated fault tolerance address over the management ip
		HostVO host = starter.manager.dbf.findByUuid(starter.primaryVm.getHostUuid(), HostVO.class);
		// A null result means no fault tolerance address is set for the host, so the management IP
		// is used.
		String ftAddress = FaultToleranceManagerImpl.getHostFaultToleranceAddress(host.getUuid());
		if (ftAddress != null) {
			cmsg.setHostIp(ftAddress);
		} else {
			cmsg.setHostIp(host.getManagementIp());
		}

		// Routing reads cmsg.getHostUuid, so it must come after setHostUuid.
		starter.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "host", cmsg.getHostUuid());
		// The trigger is passed both as the async backup and as the trigger the callback acts on.
		starter.manager.bus.send(cmsg, new FaultToleranceManagerImpl$FaultToleranceVmStarter$1$1(this, trigger, new AsyncBackup[0], trigger));
	}

	@Override
	public void rollback(FlowRollback trigger, Map data) {
		trigger.rollback();
	}
}

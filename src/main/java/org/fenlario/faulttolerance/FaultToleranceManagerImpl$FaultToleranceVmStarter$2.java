/*
 * Workflow step that configures the secondary VM. The message is addressed to the secondary VM's
 * host but carries the address of the primary VM's host, together with the NBD server port. The
 * reply is handled by $2$1, which advances or fails the trigger. Rollback only continues the
 * chain.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.ConfigSecondaryVmMsg;
import org.fenlario.header.host.HostVO;

class FaultToleranceManagerImpl$FaultToleranceVmStarter$2 implements Flow {
	final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

	String __name__ = "config-secondary-vm";

	FaultToleranceManagerImpl$FaultToleranceVmStarter$2(FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run(final FlowTrigger trigger, Map data) {
		ConfigSecondaryVmMsg cmsg = new ConfigSecondaryVmMsg();
		cmsg.setHostUuid(starter.secondaryVm.getHostUuid());
		cmsg.setVmInstanceUuid(starter.secondaryVm.getUuid());
		// The stored NBD port is converted by toFaultTolerancePort before it is sent.
		cmsg.setNbdServerPort(FaultToleranceManagerImpl.toFaultTolerancePort(starter.nbdServerPort.getPort()));

		// prefer the dedicated fault tolerance address of the primary vm's host over its management ip
		HostVO host = starter.manager.dbf.findByUuid(starter.primaryVm.getHostUuid(), HostVO.class);
		String ftAddress = FaultToleranceManagerImpl.getHostFaultToleranceAddress(host.getUuid());
		if (ftAddress != null) {
			cmsg.setPrimaryVmHostIp(ftAddress);
		} else {
			cmsg.setPrimaryVmHostIp(host.getManagementIp());
		}

		// Routes to the secondary VM's host, because cmsg.getHostUuid was set from the secondary
		// VM.
		starter.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "host", cmsg.getHostUuid());
		starter.manager.bus.send(cmsg, new FaultToleranceManagerImpl$FaultToleranceVmStarter$2$1(this, trigger, new AsyncBackup[0], trigger));
	}

	@Override
	public void rollback(FlowRollback trigger, Map data) {
		trigger.rollback();
	}
}

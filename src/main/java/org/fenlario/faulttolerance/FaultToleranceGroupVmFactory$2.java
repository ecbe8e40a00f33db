/*
 * Flow step named start-ft-vm-group. run sends a StartVmInstanceMsg for the group's uuid, routed
 * to the vmInstance service, and a $2$1 callback decides whether the flow fails or goes on.
 * rollback reloads the group record, sets it to Stopped, saves it and then passes the rollback on.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceState;

class FaultToleranceGroupVmFactory$2 implements Flow {

	FaultToleranceGroupVmFactory$2(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO vo) {
		__name__ = "start-ft-vm-group";
		this.factory = factory;
		this.faultToleranceVmGroupVO = vo;
	}

	public void run(FlowTrigger trigger, Map data) {
		StartVmInstanceMsg smsg = new StartVmInstanceMsg();
		smsg.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
		factory.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
		factory.bus.send(smsg, new FaultToleranceGroupVmFactory$2$1(this, trigger, new AsyncBackup[0], faultToleranceVmGroupVO, trigger, data));
	}

	public void rollback(FlowRollback trigger, Map data) {
		FaultToleranceVmGroupVO groupVO = factory.dbf.reload(faultToleranceVmGroupVO);
		groupVO.setState(VmInstanceState.Stopped);
		factory.dbf.updateAndRefresh(groupVO);
		trigger.rollback();
	}

	/**
	 * Label for this flow, set to start-ft-vm-group in the constructor.
	 */
	String __name__;
	final FaultToleranceGroupVmFactory factory;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
}

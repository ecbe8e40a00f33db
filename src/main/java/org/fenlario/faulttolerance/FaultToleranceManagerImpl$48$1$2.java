/*
 * Bus callback that ignores the reply itself. If the secondary VM's row no longer exists, it
 * clears the group's secondary VM uuid and saves the group.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$48$1$2 extends CloudBusCallBack {
	final FaultToleranceManagerImpl$48$1 callback;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

	FaultToleranceManagerImpl$48$1$2(FaultToleranceManagerImpl$48$1 callback, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO faultToleranceVmGroupVO)
	{
		super(backup, backups);
		this.callback = callback;
		this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
	}

	public void run(MessageReply reply)
	{
		// Reads starter.secondaryVm, which $48$1 sets on a successful start reply; if that VM
		// still exists, the group is left untouched.
		if (this.callback.outer.this$0.dbf.isExist(this.callback.outer.starter.secondaryVm.getUuid(), VmInstanceVO.class)) {
			return;
		}

		this.faultToleranceVmGroupVO.setSecondaryVmInstanceUuid(null);
		this.callback.outer.this$0.dbf.updateAndRefresh(this.faultToleranceVmGroupVO);
	}
}

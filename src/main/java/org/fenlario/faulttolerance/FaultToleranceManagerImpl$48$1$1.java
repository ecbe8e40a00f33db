/*
 * Database batch that, before a fault-tolerance VM starts, picks the group's host-port record and
 * makes sure each NIC has redirect ports on the primary VM's host. scripts first narrows the
 * group's port refs to one, deleting refs and their five ports when the primary monitor port is on
 * another host. Then, for each NIC, it reuses, reallocates or newly allocates four redirect ports
 * through a synchronous AllocateHostPortMsg. Any failure calls trigger.fail and returns. On
 * success it writes the NIC redirect ports and the primary monitor port into the starter reached
 * through callback.outer, and leaves the trigger alone.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.AllocateHostPortMsg;
import org.fenlario.header.host.AllocateHostPortReply;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;

class FaultToleranceManagerImpl$48$1$1 extends SQLBatch {
	final FaultToleranceManagerImpl$48$1 callback;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
	private final FlowTrigger trigger;
	private final VmInstanceVO pvm;

	FaultToleranceManagerImpl$48$1$1(FaultToleranceManagerImpl$48$1 callback, FaultToleranceVmGroupVO faultToleranceVmGroupVO, FlowTrigger trigger, VmInstanceVO pvm)
	{
		super();
		this.callback = callback;
		this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
		this.trigger = trigger;
		this.pvm = pvm;
	}

	protected void scripts() {
		// The group's uuid is matched against vmInstanceUuid, so these refs are keyed by the group
		// rather than by either VM.
		List refVOs = q(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, this.faultToleranceVmGroupVO.getUuid()).list();
		if (refVOs.isEmpty()) {
			this.trigger.fail(Platform.operr("not fault tolerance vm port found", new Object[0]));
			return;
		}
		// drop the port refs whose primary monitor port is not on the primary vm's host
		if (refVOs.size() != 1) {
			// A single ref skips this host check and is used whatever host its ports are on. With
			// three refs of which one has its monitor port on pvm's host, the other two and their
			// ten ports are deleted and the remaining one is used.
			for (Iterator it = refVOs.iterator(); it.hasNext(); ) {
				FaultToleranceVmInstanceGroupHostPortRefVO ref = (FaultToleranceVmInstanceGroupHostPortRefVO)it.next();
				if (q(HostPortVO.class).eq(HostPortVO_.id, ref.getPrimaryVmMonitorPortId()).eq(HostPortVO_.hostUuid, this.pvm.getHostUuid()).isExists()) continue;
				// All five ports of the stale ref are deleted before the ref itself. it.remove
				// keeps the in-memory list in step with what is removed from the database.
				sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId(), ref.getPrimaryVmMonitorPortId(), ref.getReservedVmMigrationPortId() })).delete();
				remove(ref);
				it.remove();
			}

			// Reached only when no ref had its primary monitor port on pvm's host.
			if (refVOs.isEmpty()) {
				this.trigger.fail(Platform.operr("not fault tolerance vm port found", new Object[0]));
				return;
			}
		}

		// If several refs are on pvm's host, the first in query order is used and the others are
		// kept.
		FaultToleranceVmInstanceGroupHostPortRefVO refVO = (FaultToleranceVmInstanceGroupHostPortRefVO)refVOs.get(0);

		for (VmNicVO nic : this.faultToleranceVmGroupVO.getVmNics()) {
			List refVOS = q(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, this.faultToleranceVmGroupVO.getUuid()).eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, nic.getUuid()).list();
			VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO;
			// Redirect refs whose mirror port is on another host are dropped from the list only,
			// not deleted. The first one left is used; with none left, new ports are allocated.
			if (refVOS.size() > 1) {
				for (Iterator it = refVOS.iterator(); it.hasNext(); ) {
					VmInstanceVmNicRedirectPortRefVO ref = (VmInstanceVmNicRedirectPortRefVO)it.next();
					if (q(HostPortVO.class).eq(HostPortVO_.id, ref.getMirrorPortId()).eq(HostPortVO_.hostUuid, this.pvm.getHostUuid()).isExists()) continue;
					it.remove();
				}
				nicRedirectPortRefVO = refVOS.isEmpty() ? null : (VmInstanceVmNicRedirectPortRefVO)refVOS.get(0);
			}
			else {
				// Exactly one ref is taken without a host filter here; the mirror-port check below
				// still decides whether its ports are reallocated.
				nicRedirectPortRefVO = refVOS.size() == 1 ? (VmInstanceVmNicRedirectPortRefVO)refVOS.get(0) : null;
			}
			ErrorCode errorCode;
			// No usable ref exists, so four fresh ports are allocated and a new row is persisted;
			// an allocation error fails the trigger before anything is persisted.
			if (nicRedirectPortRefVO == null) {
				VmInstanceVmNicRedirectPortRefVO redirectPortRefVO = new VmInstanceVmNicRedirectPortRefVO();
				errorCode = allocateNicRedirectPorts(nic.getUuid(), redirectPortRefVO);
				if (errorCode != null) {
					this.trigger.fail(errorCode);
					return;
				}
				persist(redirectPortRefVO);
			} else {
				HostPortVO port = this.callback.outer.this$0.dbf.findById(nicRedirectPortRefVO.getMirrorPortId(), HostPortVO.class);
				// A mirror port that exists and lies on starter.primaryVm's host means this NIC's
				// ports are current, so the NIC is skipped.
				if ((port != null) && (port.getHostUuid().equals(this.callback.outer.starter.primaryVm.getHostUuid())))
					continue;
				FaultToleranceManagerImpl.logger.debug("primary vm host changed need to reallocate port");
				// Deletes the ref's four ports (mirror, primary in, secondary in, primary out),
				// then allocates four new ones into the same ref, which merge updates.
				sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { nicRedirectPortRefVO.getMirrorPortId(), nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(), nicRedirectPortRefVO.getPrimaryOutPortId() })).delete();

				errorCode = allocateNicRedirectPorts(nic.getUuid(), nicRedirectPortRefVO);
				if (errorCode != null) {
					this.trigger.fail(errorCode);
					return;
				}
				merge(nicRedirectPortRefVO);
			}
		}

		// Read after the loop, so every NIC's new or updated ref is included; the monitor port
		// comes from the ref chosen above.
		this.callback.outer.starter.vmNicRedirectPorts = this.callback.outer.this$0.getVmNicRedirectPortsFromNics(this.faultToleranceVmGroupVO.getVmNics());
		this.callback.outer.starter.primaryMonitorPort = this.callback.outer.this$0.dbf.findById(refVO.getPrimaryVmMonitorPortId(), HostPortVO.class);
	}

	/**
	 * Asks the primary VM's host for four ports in one synchronous bus call and writes them into
	 * the given ref. Returns null on success, or an error naming the NIC and host, and leaves the
	 * ref unchanged on failure.
	 */
	private ErrorCode allocateNicRedirectPorts(String nicUuid, VmInstanceVmNicRedirectPortRefVO redirectPortRefVO) {
		AllocateHostPortMsg allocateMsg = new AllocateHostPortMsg();
		allocateMsg.setHostUuid(this.pvm.getHostUuid());
		allocateMsg.setAllocateCount(4);
		// Routes the message to the host service instance chosen by this host uuid.
		this.callback.outer.this$0.bus.makeTargetServiceIdByResourceUuid(allocateMsg, "host", allocateMsg.getHostUuid());
		MessageReply busReply = this.callback.outer.this$0.bus.call(allocateMsg);
		if (!busReply.isSuccess()) {
			return Platform.operr("failed to allocate port of nic[uuid: %s] on host[uuid: %s]", new Object[] { nicUuid, this.pvm.getHostUuid() });
		}
		AllocateHostPortReply reply = busReply.castReply();
		// Any count other than four is an error, so the four index reads below are always in
		// range.
		if (reply.getHostPortIds().size() != 4) {
			return Platform.operr("allocated port num less than requested of nic[uuid: %s] on host[uuid: %s]", new Object[] { nicUuid, this.pvm.getHostUuid() });
		}
		// The order is fixed: index 0 is primary in, 1 is primary out, 2 is mirror and 3 is
		// secondary in.
		redirectPortRefVO.setPrimaryInPortId(reply.getHostPortIds().get(0));
		redirectPortRefVO.setPrimaryOutPortId(reply.getHostPortIds().get(1));
		redirectPortRefVO.setMirrorPortId(reply.getHostPortIds().get(2));
		redirectPortRefVO.setSecondaryInPortId(reply.getHostPortIds().get(3));
		redirectPortRefVO.setVmNicUuid(nicUuid);
		// The group uuid is stored as vmInstanceUuid, matching the key that the lookup in scripts
		// uses.
		redirectPortRefVO.setVmInstanceUuid(this.faultToleranceVmGroupVO.getUuid());
		return null;
	}
}

/*
 * Runs a time-based garbage collection job that retries fault tolerance recovery for one VM.
 * triggerNow cancels the job if fault tolerance is disabled, if the VM belongs to no group, if the
 * group carries the inhibit tag, or if the primary VM is gone. Otherwise it sends
 * FaultToleranceVmGCMsg to the fault tolerance service for the group. The reply callback calls
 * updateNextTime on failure, which doubles the wait between attempts up to a configured cap.
 */
package org.fenlario.faulttolerance;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.GC;
import org.fenlario.core.gc.GCCompletion;
import org.fenlario.core.gc.TimeBasedGarbageCollector;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;
import org.fenlario.ha.NeverStopVmGC;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class FaultToleranceVmGC extends TimeBasedGarbageCollector {

    private static final CLogger logger = Utils.getLogger(NeverStopVmGC.class);

    @Autowired
    private FaultToleranceFactory factory;

    /**
     * This is the VM the job acts on, and every lookup in triggerNow starts from its uuid.
     */
    @GC
    public VmInstanceInventory vm;

    /**
     * For example, a VM uuid "abc" gives the job name "gc-fault-tolerance-vm-abc".
     */
    public static String getGCName(String vmUuid) {
        return String.format("gc-fault-tolerance-vm-%s", vmUuid);
    }

    public FaultToleranceVmGC() {
    }

    @Override
    protected void triggerNow(GCCompletion completion) {
        if (!factory.isFtEnabled()) {
            logger.debug(String.format("[GC] FT is globally disabled, cancel FT gc for vm[uuid:%s]", vm.getUuid()));
            completion.cancel();
            return;
        }

        // The VM uuid can match the group's own uuid, its primary or its secondary.
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vm.getUuid());
        if (group == null) {
            logger.debug(String.format("[GC] the vm[uuid::%s] is not in ft vm group, quit the process", vm.getUuid()));
            completion.cancel();
            return;
        }

        // The inhibit tag is checked on the group's uuid, not on the VM's uuid.
        if (FaultToleranceSystemTags.INHIBIT_FT.hasTag(group.getUuid())) {
            logger.debug(String.format("[GC] the vm[uuid::%s] is set to inhibit ft, that means vm is manually stopped/destroyed, quit the process", vm.getUuid()));
            completion.cancel();
            return;
        }

        // Going past the configured retry count only writes a log line; the job still goes on to
        // send the message.
        if (EXECUTED_TIMES > FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_TIMES.value(Integer.class)) {
            logger.debug(String.format("Fault tolerance vm GC[uuid:%s] executed over %s times, you can use DeleteGCJob to cancel it",
                    getUuid(), FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_TIMES.value(Integer.class).toString()));
        }

        // Only the primary's existence matters here. A null state means there is no VM row, and
        // the state value is not used any further.
        VmInstanceState primaryVmState = Q.New(VmInstanceVO.class).select(VmInstanceAO_.state).eq(ResourceVO_.uuid, group.getPrimaryVmInstanceUuid()).findValue();
        if (primaryVmState == null) {
            logger.debug("primary not exists, cancel it");
            completion.cancel();
            return;
        }

        FaultToleranceVmGCMsg fmsg = new FaultToleranceVmGCMsg();
        fmsg.setFaultToleranceVmGroupUuid(group.getUuid());
        // The message is routed by group uuid, so it reaches the fault tolerance service instance
        // that handles that group.
        bus.makeTargetServiceIdByResourceUuid(fmsg, "fault.tolerance", fmsg.getFaultToleranceVmGroupUuid());
        bus.send(fmsg, new FaultToleranceVmGC$1(this, fmsg, new AsyncBackup[0], completion));
    }

    /**
     * Doubles NEXT_TIME and caps it at the maximum interval, which is configured in seconds. For
     * example, with a unit of seconds and a cap of 100, a value of 30 becomes 60 and then 120,
     * which is cut to 100. It is synchronized because it reads and writes the shared NEXT_TIME
     * field.
     */
    final synchronized void updateNextTime() {
        NEXT_TIME = NEXT_TIME + NEXT_TIME;
        long nextTimeSecs = NEXT_TIME_UNIT.toSeconds(NEXT_TIME);
        long maxIntervalTimeSecs = FaultToleranceGlobalConfig.FAULT_TOLERANCE_MAX_RETRY_INTERVAL.value(Long.class);
        if (nextTimeSecs > maxIntervalTimeSecs) {
            NEXT_TIME = NEXT_TIME_UNIT.convert(maxIntervalTimeSecs, TimeUnit.SECONDS);
        }
    }
}

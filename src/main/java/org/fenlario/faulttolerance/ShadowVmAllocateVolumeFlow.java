/*
 * A workflow step that creates cache volumes for the destination root and data volumes of a VM
 * spec read from the flow data. run resolves the VM's owner account, then starts a private
 * two-step chain. Storage allocation fills a spec list that cache volume creation consumes, and
 * the chain's error and done handlers report back to the outer trigger. rollback deletes the
 * volumes listed as the spec's destination cache volumes, one bus message each, and always ends by
 * rolling the outer trigger back. Beans are injected by type through Spring's @Configurable, and
 * the helper classes reach them through this instance.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.errorcode.ErrorFacade;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.CreateVolumeMsg;
import org.fenlario.header.volume.DeleteVolumeMsg;
import org.fenlario.header.volume.VolumeDeletionPolicyManager;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.identity.AccountManager;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ShadowVmAllocateVolumeFlow implements Flow {
    /**
     * The helper classes in the package also log through this logger.
     */
    static final CLogger logger = Utils.getLogger(ShadowVmAllocateVolumeFlow.class);

    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected AccountManager acntMgr;
    @Autowired
    protected ErrorFacade errf;

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        List<CacheVolumeSpec> cacheVolumeSpecs = new ArrayList<>();

        // The owner account is checked before any message is sent. A VM without an owner account
        // makes run throw CloudRuntimeException, and the chain is never started.
        String accountUuid = acntMgr.getOwnerAccountUuidOfResource(spec.getVmInventory().getUuid());
        if (accountUuid == null) {
            throw new CloudRuntimeException(String.format("accountUuid for vm[uuid:%s] is null",
                    spec.getVmInventory().getUuid()));
        }

        // The order matters: creation reads the spec list that allocation fills, and both steps
        // share the one cacheVolumeSpecs instance created above.
        FlowChain chain = new SimpleFlowChain();
        chain.then(new AllocateCacheStorageFlow(this, spec, cacheVolumeSpecs))
                .then(new CreateCacheVolumeFlow(this, cacheVolumeSpecs, spec, accountUuid))
                .error(new ShadowVmAllocateVolumeErrorHandler(this, trigger))
                .done(new ShadowVmAllocateVolumeDoneHandler(this, trigger))
                .start();
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        // A null or empty list means there is nothing to delete, so rollback passes straight to
        // the trigger.
        if (spec.getDestCacheVolumes() == null || spec.getDestCacheVolumes().isEmpty()) {
            trigger.rollback();
            return;
        }

        List<DeleteVolumeMsg> dmsgs = new ArrayList<>();
        for (VolumeInventory vol: spec.getDestCacheVolumes()) {
            DeleteVolumeMsg msg = new DeleteVolumeMsg();
            // Each request uses the Direct deletion policy and skips detaching. It is routed by
            // the volume's uuid to the volume service.
            msg.setDeletionPolicy(VolumeDeletionPolicyManager.VolumeDeletionPolicy.Direct.toString());
            msg.setUuid(vol.getUuid());
            msg.setDetachBeforeDeleting(false);
            bus.makeTargetServiceIdByResourceUuid(msg, "volume", vol.getUuid());
            dmsgs.add(msg);
        }

        new While<>(dmsgs).each((item, completion) ->
            deleteCacheVolume(item, completion)
        ).run(new RollbackDoneCompletion(this, trigger));
    }

    /**
     * The callback always calls done, so a failed deletion is logged and the loop is not given an
     * error.
     */
    private void deleteCacheVolume(DeleteVolumeMsg dmsg, WhileCompletion completion) {
        bus.send(dmsg, new DeleteCacheVolumeCallBack(this, dmsg, completion));
    }

    /**
     * Pairs a prepared create message with the uuid of the volume the cache volume backs, for the
     * callback that writes the link row.
     */
    class CacheVolumeMaker {
        CreateVolumeMsg cmsg;
        String backingVolumeUuid;
    }
}

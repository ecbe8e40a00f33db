/*
 * Has the same logic as CreateCacheVolumeDone. Once the volume creation loop ends, it stores the
 * created volume inventories in the flow data under the CacheVolumeInventory key. It then either
 * fails the chain with the first cause or registers the volumes on the spec and continues.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.VolumeInventory;

class CreateCacheVolumeFail extends WhileDoneCompletion {
    final CreateCacheVolumeFlow flow;
    private final Map data;
    private final List<VolumeInventory> volumeInventories;
    private final FlowTrigger chain;
    private final VmInstanceSpec spec;

    CreateCacheVolumeFail(CreateCacheVolumeFlow flow, AsyncBackup backup, Map data, List<VolumeInventory> volumeInventories, FlowTrigger chain, VmInstanceSpec spec) {
        super(backup);
        this.flow = flow;
        this.data = data;
        this.volumeInventories = volumeInventories;
        this.chain = chain;
        this.spec = spec;
    }

    public void done(ErrorCodeList errorCodeList) {
        data.put(FaultToleranceConstant.Params.CacheVolumeInventory.toString(), volumeInventories);
        if (!errorCodeList.getCauses().isEmpty()) {
            chain.fail(errorCodeList.getCauses().get(0));
        } else {
            // The spec's destination cache volumes change only when no error was recorded; they
            // are what the outer rollback deletes.
            spec.getDestCacheVolumes().addAll(volumeInventories);
            chain.next();
        }
    }
}

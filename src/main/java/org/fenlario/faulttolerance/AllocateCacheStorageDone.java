/*
 * Finishes the allocation loop of AllocateCacheStorageFlow. It publishes the collected cache
 * volume specs in the flow data under the CacheVolumeSpec key, then either moves the chain on or
 * fails it.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class AllocateCacheStorageDone extends WhileDoneCompletion {
    final AllocateCacheStorageFlow flow;
    private final Map data;
    private final List<CacheVolumeSpec> cacheVolumeSpecs;
    private final FlowTrigger chain;

    AllocateCacheStorageDone(AllocateCacheStorageFlow flow, AsyncBackup backup, Map data, List<CacheVolumeSpec> cacheVolumeSpecs, FlowTrigger chain) {
        super(backup);
        this.flow = flow;
        this.data = data;
        this.cacheVolumeSpecs = cacheVolumeSpecs;
        this.chain = chain;
    }

    public void done(ErrorCodeList errorCodeList) {
        // The specs are stored before the error check, so those gathered up to a failure are in
        // the data either way.
        data.put(FaultToleranceConstant.Params.CacheVolumeSpec.toString(), cacheVolumeSpecs);
        if (!errorCodeList.getCauses().isEmpty()) {
            // Only the first recorded cause is passed on; later ones are dropped.
            chain.fail(errorCodeList.getCauses().get(0));
        } else {
            chain.next();
        }
    }
}

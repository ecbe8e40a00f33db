/*
 * Reorders the candidate hosts by available memory, lowest first, for fault-tolerance primary VMs
 * or when no VM is given; other VMs leave the list untouched. The sort rebuilds the inherited
 * candidates list in place, logs the new order, and always reports that the next flow should be
 * skipped.
 */
package org.fenlario.faulttolerance.allocator;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.faulttolerance.FaultToleranceUtils;
import org.fenlario.header.allocator.AbstractHostSortorFlow;
import org.fenlario.header.host.HostInventory;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction=true, autowire=Autowire.BY_TYPE)
public class FaultToleranceVmHostUsageSortFlow extends AbstractHostSortorFlow {
    private static final CLogger logger = Utils.getLogger(FaultToleranceVmHostUsageSortFlow.class);

    @Override
    public void sort() {
        // A null spec or a null VM instance does not return here, so the hosts are sorted in that
        // case too.
        if (spec != null && spec.getVmInstance() != null && !FaultToleranceUtils.isFaultTolerancePrimaryVm(spec.getVmInstance().getUuid())) {
            return;
        }

        // Collectors.toMap throws IllegalStateException if two candidates share a UUID.
        final Map<String, HostInventory> hosts = candidates.stream().collect(Collectors.toMap(HostInventory::getUuid, h -> h));
        // Hosts with available memory 4, 1 and 8 come out in the order 1, 4, 8.
        List<String> sortedHostUuids = candidates.stream()
                .sorted(Comparator.comparingLong(HostInventory::getAvailableMemoryCapacity))
                .map(HostInventory::getUuid)
                .collect(Collectors.toList());
        // Cleared and refilled rather than reassigned, so any holder of this same list object sees
        // the new order.
        candidates.clear();
        sortedHostUuids.forEach(huuid -> candidates.add(hosts.get(huuid)));

        logger.debug(String.format("Sorted by FaultToleranceVmHostUsage the hosts %s",
                candidates.stream().map(HostInventory::getUuid).collect(Collectors.toList())));
    }

    @Override
    public boolean skipNext() {
        // Returns true unconditionally, including when sort returned early for a VM that is not a
        // primary.
        return true;
    }
}

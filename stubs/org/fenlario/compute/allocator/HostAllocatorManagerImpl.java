/* Stand-in for the server's host allocator service "host.allocator": picks hosts and keeps their free memory. */
package org.fenlario.compute.allocator;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.allocator.AbstractHostSortorFlow;
import org.fenlario.header.allocator.ReturnHostCapacityMsg;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.allocator.HostAllocatorFilterExtensionPoint;
import org.fenlario.header.allocator.HostAllocatorSpec;
import org.fenlario.header.allocator.HostCandidate;
import org.fenlario.header.host.*;
import org.fenlario.header.vm.VmInstanceSpec;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.ArrayList;
import java.util.List;

public class HostAllocatorManagerImpl extends AbstractService implements HostAllocatorManager {
    public static final String SERVICE_ID = "host.allocator";

    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private CloudBus bus;

    /* among connected, enabled, not avoided hosts (only the required one if set) that pass the filters: the preferred (last) host, else the first after the strategy's sort flows */
    public HostVO allocate(VmInstanceSpec spec, String preferredHostUuid, List<String> avoidHostUuids) {
        List<HostVO> hosts = SQL.New("select h from HostVO h where h.state = :state and h.status = :status order by h.uuid", HostVO.class)
                .param("state", HostState.Enabled).param("status", HostStatus.Connected).list();
        hosts.removeIf(h -> avoidHostUuids != null && avoidHostUuids.contains(h.getUuid()));
        // hosts whose capacity is recorded must have room for the VM's memory
        long memory = spec.getVmInventory().getMemorySize();
        hosts.removeIf(h -> h.getTotalMemoryCapacity() > 0 && h.getAvailableMemoryCapacity() < memory);
        String required = spec.getRequiredHostUuid();
        if (required != null) {
            hosts.removeIf(h -> !h.getUuid().equals(required));
        }
        List<HostCandidate> candidates = new ArrayList<>();
        hosts.forEach(h -> candidates.add(new HostCandidate(HostInventory.valueOf(h))));
        HostAllocatorSpec aspec = new HostAllocatorSpec();
        aspec.setVmInstance(spec.getVmInventory());
        for (HostAllocatorFilterExtensionPoint ext : pluginRgty.getExtensionList(HostAllocatorFilterExtensionPoint.class)) {
            ext.filter(candidates, aspec);
        }
        List<HostInventory> left = new ArrayList<>();
        candidates.stream().filter(c -> !c.isRejected()).forEach(c -> left.add(c.getHost()));
        if (left.stream().anyMatch(h -> h.getUuid().equals(preferredHostUuid))) {
            return dbf.findByUuid(preferredHostUuid, HostVO.class);
        }
        aspec.setAllocatorStrategy(spec.getHostAllocatorStrategy());
        aspec.setAvoidHostUuids(avoidHostUuids);
        sort(aspec, left);
        return left.isEmpty() ? null : dbf.findByUuid(left.get(0).getUuid(), HostVO.class);
    }

    /* the sort flows of the factory whose strategy the spec names */
    private void sort(HostAllocatorSpec aspec, List<HostInventory> candidates) {
        for (AbstractHostAllocatorStrategyFactory f : pluginRgty.getExtensionList(AbstractHostAllocatorStrategyFactory.class)) {
            if (!f.getHostAllocatorStrategyType().toString().equals(aspec.getAllocatorStrategy())) {
                continue;
            }
            for (String name : f.getSortFlowNames()) {
                AbstractHostSortorFlow flow;
                try {
                    flow = (AbstractHostSortorFlow) Class.forName(name).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot create host sort flow " + name, e);
                }
                Platform.getApplicationContext().getAutowireCapableBeanFactory().autowireBean(flow);
                flow.setSpec(aspec);
                flow.setCandidates(candidates);
                flow.sort();
                if (flow.skipNext()) {
                    break;
                }
            }
        }
    }

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof ReturnHostCapacityMsg) {
            ReturnHostCapacityMsg rmsg = (ReturnHostCapacityMsg) msg;
            changeMemory(rmsg.getHostUuid(), rmsg.getMemoryCapacity());
            bus.reply(msg, new MessageReply());
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* adds delta (negative to reserve) to the host's free memory, within [0, total] */
    public synchronized void changeMemory(String hostUuid, long delta) {
        HostVO host = hostUuid == null ? null : dbf.findByUuid(hostUuid, HostVO.class);
        if (host == null || host.getTotalMemoryCapacity() <= 0) {
            return;
        }
        host.setAvailableMemoryCapacity(Math.max(0, Math.min(host.getTotalMemoryCapacity(), host.getAvailableMemoryCapacity() + delta)));
        dbf.update(host);
    }
}

/* Stand-in for the server's cluster service "cluster": creates a cluster with its KVM hosts (a mini cluster when tagged so) and powers a mini cluster's hosts off, running the mini-cluster extension points. */
package org.fenlario.compute.cluster;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.header.AbstractService;
import org.fenlario.header.cluster.*;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.FutureNoErrorCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostState;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.kvm.KVMHostManagerImpl;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.tag.TagManager;
import org.springframework.beans.factory.annotation.Autowired;

public class ClusterManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private ApiMediator apiMediator;
    @Autowired
    private TagManager tagMgr;
    @Autowired
    private KVMHostManagerImpl hostMgr;

    @Override
    public String getId() {
        return "cluster";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APICreateClusterMsg.class, getId());
        apiMediator.registerApiMessage(APIPowerOffHostsMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APICreateClusterMsg) {
            handle((APICreateClusterMsg) msg);
        } else if (msg instanceof APIPowerOffHostsMsg) {
            handle((APIPowerOffHostsMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* the cluster row and its tags, then each host added and connected in turn; once its hosts are in, a mini cluster's hook runs */
    private void handle(APICreateClusterMsg msg) {
        APICreateClusterEvent evt = new APICreateClusterEvent(msg.getId());
        ClusterVO cluster = new ClusterVO();
        cluster.setUuid(msg.getResourceUuid() != null ? msg.getResourceUuid() : Platform.getUuid());
        cluster.setName(msg.getName());
        cluster.setZoneUuid(msg.getZoneUuid());
        cluster.setHypervisorType(msg.getHypervisorType());
        cluster.setState(ClusterState.Enabled);
        dbf.persist(cluster);
        tagMgr.createTagsFromAPICreateMessage(msg, cluster.getUuid(), ClusterVO.class.getSimpleName());
        evt.setInventory(ClusterInventory.valueOf(cluster));
        for (String ip : msg.getHostManagementIps()) {
            KVMHostVO host = new KVMHostVO();
            host.setUuid(Platform.getUuid());
            host.setManagementIp(ip);
            host.setClusterUuid(cluster.getUuid());
            host.setZoneUuid(cluster.getZoneUuid());
            host.setHypervisorType(cluster.getHypervisorType());
            host.setState(HostState.Enabled);
            host.setStatus(HostStatus.Connecting);
            dbf.persist(host);
            CompletableFuture<ErrorCode> connected = new CompletableFuture<>();
            hostMgr.connectHost(host.getUuid(), true, new Completion(msg) {
                @Override
                public void success() {
                    connected.complete(null);
                }

                @Override
                public void fail(ErrorCode errorCode) {
                    connected.complete(errorCode);
                }
            });
            evt.setError(connected.join());
            if (evt.getError() != null) {
                bus.publish(evt);
                return;
            }
            evt.getHostInventories().add(HostInventory.valueOf(dbf.findByUuid(host.getUuid(), HostVO.class)));
        }
        if (MiniClusterSystemTags.HOST_NUMBERS.hasTag(cluster.getUuid())) {
            pluginRgty.getExtensionList(MiniClusterExtensionPoint.class).forEach(e -> e.afterCreateMiniCluster(evt.getInventory()));
        }
        bus.publish(evt);
    }

    /* the prepare hooks, the VMs on the hosts stopped, the before hooks, then the hosts go off */
    private void handle(APIPowerOffHostsMsg msg) {
        APIPowerOffHostsEvent evt = new APIPowerOffHostsEvent(msg.getId());
        List<MiniClusterPowerOffExtensionPoint> exts = pluginRgty.getExtensionList(MiniClusterPowerOffExtensionPoint.class);
        FutureNoErrorCompletion.inTurn(exts, (e, c) -> e.preparePowerOffHost(msg.getHostUuids(), c));
        List<String> vmUuids = Q.New(VmInstanceVO.class).select(ResourceVO_.uuid).in(VmInstanceAO_.hostUuid, msg.getHostUuids()).listValues();
        evt.setError(hostMgr.stopVms(vmUuids));
        if (evt.getError() != null) {
            bus.publish(evt);
            return;
        }
        FutureNoErrorCompletion.inTurn(exts, (e, c) -> e.beforePowerOffHost(msg.getHostUuids(), c));
        for (String hostUuid : msg.getHostUuids()) {
            HostVO host = dbf.findByUuid(hostUuid, HostVO.class);
            host.setStatus(HostStatus.Disconnected);
            evt.getInventories().add(HostInventory.valueOf(dbf.updateAndRefresh(host)));
        }
        bus.publish(evt);
    }
}

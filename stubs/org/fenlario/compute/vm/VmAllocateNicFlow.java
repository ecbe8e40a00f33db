/* Stand-in for the server's creation flow that makes one NIC per requested L3 network (random MAC, no IP). */
package org.fenlario.compute.vm;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class VmAllocateNicFlow implements Flow {
    private final List<VmNicVO> created = new ArrayList<>();

    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        DatabaseFacade dbf = Platform.getComponentLoader().getComponent(DatabaseFacade.class);
        List<VmNicSpec> nicSpecs = spec.getL3Networks() == null ? new ArrayList<>() : spec.getL3Networks();
        for (VmNicSpec ns : nicSpecs) {
            VmNicVO nic = new VmNicVO();
            nic.setUuid(Platform.getUuid());
            nic.setVmInstanceUuid(spec.getVmInventory().getUuid());
            nic.setL3NetworkUuid(ns.getL3Invs().get(0).getUuid());
            nic.setDeviceId(created.size());
            StringBuilder mac = new StringBuilder("fa");
            ThreadLocalRandom.current().ints(5, 0, 256).forEach(b -> mac.append(String.format(":%02x", b)));
            nic.setMac(mac.toString());
            dbf.persist(nic);
            created.add(nic);
            spec.getDestNics().add(VmNicInventory.valueOf(nic));
        }
        trigger.next();
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        DatabaseFacade dbf = Platform.getComponentLoader().getComponent(DatabaseFacade.class);
        created.forEach(nic -> dbf.removeByPrimaryKey(nic.getUuid(), VmNicVO.class));
        trigger.rollback();
    }
}

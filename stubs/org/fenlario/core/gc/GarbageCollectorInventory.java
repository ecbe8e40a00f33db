/* Stand-in for the server's GC job inventory: what the GC job query answers. */
package org.fenlario.core.gc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.search.Inventory;

@Inventory(mappingVOClass = GarbageCollectorVO.class)
public class GarbageCollectorInventory {
    private String uuid;
    private String name;
    private String runnerClass;
    private String context;
    private String status;

    public static GarbageCollectorInventory valueOf(GarbageCollectorVO vo) {
        GarbageCollectorInventory inv = new GarbageCollectorInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.runnerClass = vo.getRunnerClass();
        inv.context = vo.getContext();
        inv.status = String.valueOf(vo.getStatus());
        return inv;
    }

    public static List<GarbageCollectorInventory> valueOf(Collection<GarbageCollectorVO> vos) {
        List<GarbageCollectorInventory> invs = new ArrayList<>();
        vos.forEach(vo -> invs.add(valueOf(vo)));
        return invs;
    }
}

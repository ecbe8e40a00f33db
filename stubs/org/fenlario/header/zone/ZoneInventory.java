/* Stand-in for the server's ZoneInventory: a zone row as plain values. */
package org.fenlario.header.zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneInventory {
    private String uuid;
    private String name;
    private String state;

    public ZoneInventory() {
    }

    protected ZoneInventory(ZoneVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        state = vo.getState() == null ? null : vo.getState().toString();
    }

    public static ZoneInventory valueOf(ZoneVO vo) {
        return new ZoneInventory(vo);
    }

    public static List<ZoneInventory> valueOf(Collection<ZoneVO> vos) {
        List<ZoneInventory> invs = new ArrayList<>();
        for (ZoneVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}

/* Stand-in for the server's L3NetworkAO: the columns of an L3 network row. */
package org.fenlario.header.network.l3;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class L3NetworkAO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String zoneUuid;
    @Column
    private String l2NetworkUuid;
    @Column
    @Enumerated(EnumType.STRING)
    private L3NetworkState state;
    @Column
    private Boolean system;

    public String getName() {
        return name;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public String getL2NetworkUuid() {
        return l2NetworkUuid;
    }

    public L3NetworkState getState() {
        return state;
    }

    public Boolean getSystem() {
        return system;
    }
}

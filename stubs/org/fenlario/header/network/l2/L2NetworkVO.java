/* Stand-in for the server's L2NetworkVO: an L2 network row. */
package org.fenlario.header.network.l2;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "L2NetworkVO")
public class L2NetworkVO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String zoneUuid;

    public String getName() {
        return name;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }
}

/* Stand-in for the server's VM HA level row. */
package org.fenlario.ha;

import javax.persistence.*;

@Entity
@Table(name = "VmHaVO")
public class VmHaVO {
    @Id
    private String uuid;
    @Enumerated(EnumType.STRING)
    private VmHaLevel haLevel;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public VmHaLevel getHaLevel() {
        return haLevel;
    }

    public void setHaLevel(VmHaLevel haLevel) {
        this.haLevel = haLevel;
    }
}

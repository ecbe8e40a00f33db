/* Stand-in for the server's ZoneAO: the columns of a zone row. */
package org.fenlario.header.zone;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class ZoneAO extends ResourceVO {
    @Column
    private String name;
    @Column
    @Enumerated(EnumType.STRING)
    private ZoneState state;

    public String getName() {
        return name;
    }

    public ZoneState getState() {
        return state;
    }
}

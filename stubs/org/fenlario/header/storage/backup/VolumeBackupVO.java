/* Stand-in for the server's VolumeBackupVO: a volume backup row. */
package org.fenlario.header.storage.backup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "VolumeBackupVO")
public class VolumeBackupVO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String volumeUuid;

    public String getVolumeUuid() {
        return volumeUuid;
    }
}

/* Stand-in for the server's PrimaryStorageClusterRefVO: a primary storage attached to a cluster. */
package org.fenlario.header.storage.primary;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PrimaryStorageClusterRefVO")
public class PrimaryStorageClusterRefVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    @Column
    private String primaryStorageUuid;
    @Column
    private String clusterUuid;
}

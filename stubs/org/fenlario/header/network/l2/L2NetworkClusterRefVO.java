/* Stand-in for the server's L2NetworkClusterRefVO: an L2 network attached to a cluster. */
package org.fenlario.header.network.l2;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "L2NetworkClusterRefVO")
public class L2NetworkClusterRefVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    @Column
    private String l2NetworkUuid;
    @Column
    private String clusterUuid;
}

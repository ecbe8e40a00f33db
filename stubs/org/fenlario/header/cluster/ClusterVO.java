/* Stand-in for the server's ClusterVO: a cluster row. */
package org.fenlario.header.cluster;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ClusterVO")
public class ClusterVO extends ClusterAO {
}

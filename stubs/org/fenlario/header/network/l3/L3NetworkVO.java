/* Stand-in for the server's L3NetworkVO: an L3 network row. */
package org.fenlario.header.network.l3;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "L3NetworkVO")
public class L3NetworkVO extends L3NetworkAO {
}

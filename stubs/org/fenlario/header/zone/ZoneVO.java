/* Stand-in for the server's ZoneVO: a zone row. */
package org.fenlario.header.zone;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ZoneVO")
public class ZoneVO extends ZoneAO {
}

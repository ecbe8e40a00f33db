/* Stand-in for the server's VolumeVO: a volume row. */
package org.fenlario.header.volume;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "VolumeVO")
public class VolumeVO extends VolumeAO {
}

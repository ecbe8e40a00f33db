/* Stand-in for the server's DiskOfferingVO: a disk offering row. */
package org.fenlario.header.configuration;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "DiskOfferingVO")
public class DiskOfferingVO extends DiskOfferingAO {
}

/* Stand-in for the server's PrimaryStorageVO: a primary storage row. */
package org.fenlario.header.storage.primary;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PrimaryStorageVO")
public class PrimaryStorageVO extends PrimaryStorageAO {
}

/* Stand-in for the server's HostVO: a host row; KVM hosts join on uuid. */
package org.fenlario.header.host;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Table(name = "HostVO")
@Inheritance(strategy = InheritanceType.JOINED)
public class HostVO extends HostAO {
}

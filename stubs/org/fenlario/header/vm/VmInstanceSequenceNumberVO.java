/* Stand-in for the server's VmInstanceSequenceNumberVO: a sequence row; its generated id is the next VM internal id. */
package org.fenlario.header.vm;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "VmInstanceSequenceNumberVO")
public class VmInstanceSequenceNumberVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
}

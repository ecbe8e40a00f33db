/* Stand-in for the server's KVM host row (joins HostVO on uuid). */
package org.fenlario.kvm;

import org.fenlario.header.host.HostVO;

import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "KVMHostVO")
@PrimaryKeyJoinColumn(name = "uuid", referencedColumnName = "uuid")
public class KVMHostVO extends HostVO {
    private String username;
    private String password;
    private Integer port;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Integer getPort() {
        return port;
    }
}

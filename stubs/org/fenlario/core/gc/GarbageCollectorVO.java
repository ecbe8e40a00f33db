/* Stand-in for the server's GC job row. */
package org.fenlario.core.gc;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "GarbageCollectorVO")
public class GarbageCollectorVO {
    @Id
    @Column
    private String uuid;
    @Column
    private String name;
    @Column
    private String runnerClass;
    @Column(length = 65535)
    private String context;
    @Column
    @Enumerated(EnumType.STRING)
    private GCStatus status;
    @Column
    private String type;
    @Column
    private String managementNodeUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRunnerClass() {
        return runnerClass;
    }

    public void setRunnerClass(String runnerClass) {
        this.runnerClass = runnerClass;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public GCStatus getStatus() {
        return status;
    }

    public void setStatus(GCStatus status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setManagementNodeUuid(String managementNodeUuid) {
        this.managementNodeUuid = managementNodeUuid;
    }
}

/* Stand-in for the server's record of which account owns a resource. */
package org.fenlario.identity;

import javax.persistence.*;

@Entity
@Table(name = "AccountResourceRefVO")
public class AccountResourceRefVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;
    private String accountUuid;
    private String resourceUuid;
    private String resourceType;

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}

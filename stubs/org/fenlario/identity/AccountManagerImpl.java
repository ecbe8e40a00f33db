/* Stand-in for the server's account manager: owners come from AccountResourceRefVO rows, else the VM row. */
package org.fenlario.identity;

import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.vm.VmInstanceVO;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

public class AccountManagerImpl implements AccountManager {
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getOwnerAccountUuidOfResource(String resourceUuid) {
        List<String> owners = SQL.New("select ref.accountUuid from AccountResourceRefVO ref where ref.resourceUuid = :uuid", String.class)
                .param("uuid", resourceUuid).list();
        if (!owners.isEmpty()) {
            return owners.get(0);
        }
        VmInstanceVO vm = dbf.findByUuid(resourceUuid, VmInstanceVO.class);
        return vm == null ? null : vm.getAccountUuid();
    }

    public void setOwner(String resourceUuid, String accountUuid, String resourceType) {
        AccountResourceRefVO ref = new AccountResourceRefVO();
        ref.setResourceUuid(resourceUuid);
        ref.setAccountUuid(accountUuid);
        ref.setResourceType(resourceType);
        dbf.persist(ref);
    }
}

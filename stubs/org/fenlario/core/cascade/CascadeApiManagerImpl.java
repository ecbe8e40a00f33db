/* Stand-in for the deletion and cluster-detach APIs of the server's zone, L2/L3 network and primary storage services: each runs its cascade, then removes or detaches its rows and publishes its event. */
package org.fenlario.core.cascade;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l2.*;
import org.fenlario.header.network.l3.*;
import org.fenlario.header.storage.primary.*;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.zone.APIDeleteZoneEvent;
import org.fenlario.header.zone.APIDeleteZoneMsg;
import org.fenlario.header.zone.ZoneInventory;
import org.fenlario.header.zone.ZoneVO;
import org.springframework.beans.factory.annotation.Autowired;

public class CascadeApiManagerImpl extends AbstractService {
    // a resource's cluster refs as JPQL, the resource's uuid as :uuid
    private static final String L2_REFS = "L2NetworkClusterRefVO r where r.l2NetworkUuid = :uuid";
    private static final String PS_REFS = "PrimaryStorageClusterRefVO r where r.primaryStorageUuid = :uuid";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private CascadeFacade casf;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return "cascadeApi";
    }

    @Override
    public boolean start() {
        for (Class c : new Class[]{APIDeleteZoneMsg.class, APIDeleteL2NetworkMsg.class, APIDeleteL3NetworkMsg.class, APIDeletePrimaryStorageMsg.class,
                APIDetachL2NetworkFromClusterMsg.class, APIDetachPrimaryStorageFromClusterMsg.class}) {
            apiMediator.registerApiMessage(c, getId());
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIDeleteZoneMsg) {
            ZoneVO vo = dbf.findByUuid(((APIDeleteZoneMsg) msg).getUuid(), ZoneVO.class);
            delete(new APIDeleteZoneEvent(msg.getId()), vo, ZoneInventory.valueOf(vo), null);
        } else if (msg instanceof APIDeleteL2NetworkMsg) {
            L2NetworkVO vo = dbf.findByUuid(((APIDeleteL2NetworkMsg) msg).getUuid(), L2NetworkVO.class);
            APIEvent evt = new APIDeleteL2NetworkEvent(msg.getId());
            Runnable l2 = () -> delete(evt, vo, L2NetworkInventory.valueOf(vo), L2_REFS);
            // the L2's L3 networks go with it, first: their deletion cascade, then their rows
            List<L3NetworkVO> l3s = SQL.New("select l3 from L3NetworkVO l3 where l3.l2NetworkUuid = :uuid", L3NetworkVO.class)
                    .param("uuid", vo.getUuid()).list();
            if (l3s.isEmpty()) {
                l2.run();
                return;
            }
            cascade(evt, null, L3NetworkVO.class, l3s.stream().map(L3NetworkInventory::valueOf).collect(Collectors.toList()), () -> {
                l3s.forEach(l3 -> dbf.removeByPrimaryKey(l3.getUuid(), L3NetworkVO.class));
                l2.run();
            });
        } else if (msg instanceof APIDeleteL3NetworkMsg) {
            L3NetworkVO vo = dbf.findByUuid(((APIDeleteL3NetworkMsg) msg).getUuid(), L3NetworkVO.class);
            delete(new APIDeleteL3NetworkEvent(msg.getId()), vo, L3NetworkInventory.valueOf(vo), null);
        } else if (msg instanceof APIDeletePrimaryStorageMsg) {
            PrimaryStorageVO vo = dbf.findByUuid(((APIDeletePrimaryStorageMsg) msg).getUuid(), PrimaryStorageVO.class);
            delete(new APIDeletePrimaryStorageEvent(msg.getId()), vo, PrimaryStorageInventory.valueOf(vo), PS_REFS);
        } else if (msg instanceof APIDetachL2NetworkFromClusterMsg) {
            APIDetachL2NetworkFromClusterMsg m = (APIDetachL2NetworkFromClusterMsg) msg;
            L2NetworkDetachStruct s = new L2NetworkDetachStruct();
            s.setL2NetworkUuid(m.getL2NetworkUuid());
            s.setClusterUuid(m.getClusterUuid());
            detach(new APIDetachL2NetworkFromClusterEvent(m.getId()), L2NetworkConstant.DETACH_L2NETWORK_CODE,
                    L2NetworkVO.class, s, L2_REFS, m.getL2NetworkUuid(), m.getClusterUuid());
        } else if (msg instanceof APIDetachPrimaryStorageFromClusterMsg) {
            APIDetachPrimaryStorageFromClusterMsg m = (APIDetachPrimaryStorageFromClusterMsg) msg;
            PrimaryStorageDetachStruct s = new PrimaryStorageDetachStruct();
            s.setPrimaryStorageUuid(m.getPrimaryStorageUuid());
            s.setClusterUuid(m.getClusterUuid());
            detach(new APIDetachPrimaryStorageFromClusterEvent(m.getId()), PrimaryStorageConstant.PRIMARY_STORAGE_DETACH_CODE,
                    PrimaryStorageVO.class, s, PS_REFS, m.getPrimaryStorageUuid(), m.getClusterUuid());
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* check, delete and clean up what depends on the resource (cascade extensions), then remove its row and its cluster refs */
    private void delete(APIEvent evt, ResourceVO vo, Object inventory, String refs) {
        cascade(evt, null, vo.getClass(), Collections.singletonList(inventory), () -> {
            dbf.removeByPrimaryKey(vo.getUuid(), vo.getClass());
            if (refs != null) {
                SQL.New("delete from " + refs).param("uuid", vo.getUuid()).execute();
            }
            bus.publish(evt);
        });
    }

    /* an attached resource only: the detach code on what uses it in the cluster (cascade extensions), then its ref to the cluster goes */
    private void detach(APIEvent evt, String code, Class<?> issuer, Object struct, String refs, String uuid, String clusterUuid) {
        String ref = refs + " and r.clusterUuid = :cluster";
        Long n = SQL.New("select count(r) from " + ref, Long.class).param("uuid", uuid).param("cluster", clusterUuid).find();
        if (n == 0) {
            evt.setError(Platform.argerr("%s[uuid:%s] is not attached to cluster[uuid:%s]", issuer.getSimpleName(), uuid, clusterUuid));
            bus.publish(evt);
            return;
        }
        cascade(evt, code, issuer, Collections.singletonList(struct), () -> {
            SQL.New("delete from " + ref).param("uuid", uuid).param("cluster", clusterUuid).execute();
            bus.publish(evt);
        });
    }

    /* code null: a deletion (check, delete, cleanup); else that one code. On success the rows change (and the event goes out), on failure the event goes out with the error */
    private void cascade(APIEvent evt, String code, Class<?> issuer, List<?> context, Runnable rows) {
        Completion done = new Completion() {
            @Override
            public void success() {
                rows.run();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                evt.setError(errorCode);
                bus.publish(evt);
            }
        };
        if (code == null) {
            casf.asyncCascadeFull(false, issuer.getSimpleName(), context, done);
        } else {
            casf.asyncCascade(code, issuer.getSimpleName(), context, done);
        }
    }
}

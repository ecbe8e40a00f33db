-- CascadeTest, on top of ft-group.sql: group1 and its members stopped, so the API check lets the L3 deletion pass;
-- the L2 network of the L3 and the storage ps1 attached to cluster1.
update VmInstanceVO set state = 'Stopped', lastHostUuid = hostUuid, hostUuid = null where uuid in ('group1', 'pvm1', 'svm1');
insert into L2NetworkVO (uuid, name, zoneUuid) values ('l2', 'l2', 'zone1');
insert into L2NetworkClusterRefVO (l2NetworkUuid, clusterUuid) values ('l2', 'cluster1');
insert into PrimaryStorageClusterRefVO (primaryStorageUuid, clusterUuid) values ('ps1', 'cluster1');
